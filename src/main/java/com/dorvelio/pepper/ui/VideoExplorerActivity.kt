/*
 * Plays a looping video whose path is a storage host prefix joined with the "url" extra passed by
 * Launcher.start. The screen closes on the back image or on a ForceEvent delivered through
 * EventBus. No presenter is created, so all setup lives in initViews and teardown in onDestroy.
 */
package com.dorvelio.pepper.ui

import android.content.Context
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.base.BasePresenter
import com.dorvelio.pepper.network.Endpoints
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_explorer_video.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class VideoExplorerActivity : BaseActivity<BasePresenter<*>>(true) {


    override fun getLayoutId() = R.layout.activity_explorer_video

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Any exception from stopping playback is swallowed so it cannot escape onDestroy.
            mVideoView.stopPlayback()
        } catch (e: Exception) {
        }
    }

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    override fun initViews() {
        // coroutine click listener
        mBackImage.onClick {
            finish()
        }
        mVideoView.isLooping = true
        mVideoView.setVideoPath(Endpoints.of("storage.host", "https://storage.example/") + intent.getStringExtra("url"));
        mVideoView.start();
    }

    companion object Launcher {
        fun start(context: Context?, url: String) {
            // A null context makes this a no-op, so no screen opens.
            context?.startActivity<VideoExplorerActivity>("url" to url)
        }
    }
}
