/*
 * Records a short front-camera video with the Qiniu short-video recorder, plays it back, and
 * passes it to a presenter for upload and commit. initViews prepares the recorder, then picks a UI
 * state from the stored user's video certification status. Tapping the record area starts a
 * section, and onRecordStarted runs a ten-second countdown. onRecordCompleted concatenates the
 * sections, and onSaveVideoSuccess stores the file path and switches to looping playback. The
 * action button uploads that path, onVideoUploaded commits it, and onCommitSuccess closes the
 * screen; a null videoPath means no local recording exists.
 */
package com.dorvelio.pepper.ui.mine.video

import android.content.Context

import com.afollestad.materialdialogs.MaterialDialog
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.ext.setViewHidden
import com.dorvelio.pepper.ext.showView
import com.dorvelio.pepper.internal.UserSession
import com.dorvelio.pepper.model.User
import com.dorvelio.pepper.network.Endpoints
import com.dorvelio.pepper.view.LoadingDialog
import com.elrimex.picker.ForceEvent
import com.qiniu.pili.droid.shortvideo.PLAudioEncodeSetting
import com.qiniu.pili.droid.shortvideo.PLCameraSetting
import com.qiniu.pili.droid.shortvideo.PLFaceBeautySetting
import com.qiniu.pili.droid.shortvideo.PLMicrophoneSetting
import com.qiniu.pili.droid.shortvideo.PLRecordSetting
import com.qiniu.pili.droid.shortvideo.PLRecordStateListener
import com.qiniu.pili.droid.shortvideo.PLShortVideoRecorder
import com.qiniu.pili.droid.shortvideo.PLVideoEncodeSetting
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener
import com.wanimal.travel.R

import kotlinx.android.synthetic.main.activity_mine_video.*

import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func1

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Recorder and save callbacks are handled here too; the save callbacks post their work with
 * runOnUiThread before touching views.
 */
class VideoActivity : BaseActivity<VideoCertPresenter>(true), VideoCertContract.VideoCertView, PLRecordStateListener,
    PLVideoSaveListener {

    /**
     * Shown when an upload starts; dismissed only by onCommitSuccess or onError.
     */
    private lateinit var mProgress: LoadingDialog

    /**
     * Set only by onSaveVideoSuccess and cleared by the redo handler, so back navigation and the
     * PASS-state action button use it to tell whether a local recording exists.
     */
    private var videoPath: String? = null
    /**
     * Assigned only in onRecordStarted, so onDestroy guards its use with try because reading an
     * unset lateinit throws.
     */
    private lateinit var mSubscription: Subscription
    private lateinit var mTimer: Observable<Long>

    /**
     * Lifecycle of this recorder: prepared in initViews, paused and resumed with the activity,
     * destroyed in onDestroy.
     */
    private val recorder = PLShortVideoRecorder()

    companion object {
        fun start(context: Context?) {
            context?.startActivity<VideoActivity>()
        }
    }

    override fun getLayoutId() = R.layout.activity_mine_video

    override fun createPresenter() = VideoCertPresenter()

    override fun initViews() {
        this.mProgress = LoadingDialog(this, R.string.loading_commit, false)

        this.mTitleText.setText(R.string.title_video_certification)
        this.mBackImage.onClick { onBackPressed() }
        this.mSwitchImage.onClick { this@VideoActivity.recorder.switchCamera() }
        // Starts recording; the 10,000 ms limit from createRecordSetting ends it, which leads to
        // onRecordCompleted.
        this.mRecordLayout.onClick { this@VideoActivity.recorder.beginSection() }
        this.mHelpText.onClick {
            MaterialDialog.Builder(this@VideoActivity)
                .title(R.string.text_video_instruction)
                .content(R.string.text_video_instruction_content)
                .positiveText(R.string.dialog_confirm)
                .show()
        }
        this.mActionButton.onClick {
            mProgress.show()
            // The non-null assertion throws if nothing was saved; the button is hidden in the
            // recording states, where videoPath is null.
            presenter?.uploadVideo(videoPath!!)
        }
        // Returns to recording and deletes the local file; finally clears videoPath even when the
        // File constructor or delete throws.
        this.mRedoText.onClick {
            updateRecordState(UIState.RECORDING)
            mVideoView.stopPlayback()
            try {
                File(videoPath).delete()
            } catch (e: Exception) {
            } finally {
                videoPath = null
            }
        }

        // Step 1: prepare
        recorder.prepare(
            mRecordView,
            createCameraSetting(),
            createMicrophoneSetting(),
            createVideoEncodeSetting(),
            createAudioEncodeSetting(),
            createFaceBeautySetting(),
            createRecordSetting()
        )

        // Step 2: set listeners
        recorder.setRecordStateListener(this)

        val user = UserSession.loadUser()
        val videoStatus = user?.videoStatus
        // A status matching none of these branches leaves updateRecordState uncalled.
        if (videoStatus == User.STATUS_CERTIFICATION_NONE || videoStatus == User.STATUS_CERTIFICATION_FAIL) {
            updateRecordState(UIState.RECORDING)
        } else if (videoStatus == User.STATUS_CERTIFICATION_RING) {
            // Under review: the previously uploaded video is streamed from the video host plus the
            // stored path.
            updateRecordState(UIState.WAITING)
            mVideoView.setLooping(true)
            mVideoView.setVideoPath("${Endpoints.of("video.host", "https://video-cdn.example/")}${UserSession.loadUser()?.videoPath}")
            mVideoView.start()
            // Setting new listeners replaces the ones from above, so both buttons only show a
            // toast while the review is pending.
            mActionButton.onClick { this@VideoActivity.toast(R.string.text_video_ring) }
            mRedoText.onClick { this@VideoActivity.toast(R.string.text_video_ring) }
        } else if (videoStatus == User.STATUS_CERTIFICATION_PASS) {
            updateRecordState(UIState.WAITING)
            mVideoView.setLooping(true)
            mVideoView.setVideoPath("${Endpoints.of("video.host", "https://video-cdn.example/")}${UserSession.loadUser()?.videoPath}")
            mVideoView.start()
            // Only the action button is replaced; redo keeps its earlier listener, so a passed
            // user can re-record, and once a new file exists this uploads it instead of toasting.
            mActionButton.onClick {
                if (this@VideoActivity.videoPath == null) {
                    this@VideoActivity.toast(R.string.text_video_pass)
                } else {
                    mProgress.show()
                    presenter?.uploadVideo(videoPath!!)
                }
            }
        }
    }

    /**
     * The path returned by the upload is what gets committed.
     */
    override fun onVideoUploaded(path: String) {
        presenter?.commitVideo(path)
    }

    override fun onCommitSuccess() {
        mProgress.dismiss()

        this.toast(R.string.toast_video_success)
        finish()
    }

    /**
     * The message is shown only when present; the progress dialog is dismissed either way.
     */
    override fun onError(error: Throwable) {
        error.message?.let { toast(it) }
        mProgress.dismiss()
    }

    /**
     * RECORDING and RECORD_ENDED fall through to the shared lines below that hide playback
     * controls; WAITING shows them and returns early; any other value changes nothing.
     */
    private fun updateRecordState(state: Int) {
        when (state) {
            UIState.RECORDING -> {
                mSwitchImage.showView()
                mRecordView.showView()

                mRecordLayout.showView()
                mRecordLayout.isClickable = true

                mRecordBackImage.colorFilter = null

                mHelpText.showView()
                mRecordText.setViewHidden()
            }
            UIState.RECORD_ENDED -> {
                mSwitchImage.setViewHidden()
                mRecordView.showView()

                mRecordLayout.showView()
                mRecordLayout.isClickable = false

                // The grey filter marks the record button as inactive, matching isClickable =
                // false.
                mRecordBackImage.setColorFilter(resources.getColor(R.color.text_light))

                mHelpText.showView()
                mRecordText.showView()
            }
            UIState.WAITING -> {
                mSwitchImage.setViewHidden()
                mRecordView.setViewHidden()

                mRecordLayout.setViewHidden()
                mRecordLayout.isClickable = false

                mRecordBackImage.setColorFilter(resources.getColor(R.color.text_light))

                mHelpText.setViewHidden()
                mRecordText.setViewHidden()

                mVideoView.showView()
                mActionButton.showView()
                mRedoText.showView()
                return
            }
            else -> return
        }
        // Recording states hide the playback controls
        mVideoView.setViewHidden()
        mActionButton.setViewHidden()
        mRedoText.setViewHidden()
    }

    private fun createCameraSetting(): PLCameraSetting {
        val cameraSetting = PLCameraSetting()
        // 前置摄像头
        val cameraId = PLCameraSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT
        cameraSetting.setCameraId(cameraId)
        // 4:3 比例
        cameraSetting.setCameraPreviewSizeRatio(PLCameraSetting.CAMERA_PREVIEW_SIZE_RATIO.RATIO_4_3)
        // 1080p
        cameraSetting.setCameraPreviewSizeLevel(PLCameraSetting.CAMERA_PREVIEW_SIZE_LEVEL.PREVIEW_SIZE_LEVEL_1080P)
        return cameraSetting
    }

    private fun createMicrophoneSetting(): PLMicrophoneSetting {
        return PLMicrophoneSetting()
    }

    private fun createVideoEncodeSetting(): PLVideoEncodeSetting {
        val videoEncodeSetting = PLVideoEncodeSetting(this)
        videoEncodeSetting.setHWCodecEnabled(true)
        // 5120 * 1000 gives 5,120,000 bits per second.
        videoEncodeSetting.setEncodingBitrate(5120 * 1000)
        videoEncodeSetting.setEncodingFps(30)
        videoEncodeSetting.setEncodingBitrateMode(PLVideoEncodeSetting.BitrateMode.QUALITY_PRIORITY)
        videoEncodeSetting.setEncodingSizeLevel(PLVideoEncodeSetting.VIDEO_ENCODING_SIZE_LEVEL.VIDEO_ENCODING_SIZE_LEVEL_1088P_1)
        return videoEncodeSetting
    }

    private fun createAudioEncodeSetting(): PLAudioEncodeSetting {
        return PLAudioEncodeSetting()
    }

    private fun createFaceBeautySetting(): PLFaceBeautySetting {
        return PLFaceBeautySetting(0.7f, 0.5f, 0.5f)
    }

    private fun createRecordSetting(): PLRecordSetting {
        val recordSetting = PLRecordSetting()
        // 10 * 1000L is 10,000 ms, the same ten seconds the countdown shows.
        recordSetting.setMaxRecordDuration(10 * 1000L)
        // Naming by current milliseconds gives each recording its own file inside the cache video
        // directory.
        recordSetting.setVideoFilepath(
            cacheDir.absolutePath + "/video/${System.currentTimeMillis()}" + ".mp4"
        )
        recordSetting.setVideoCacheDir(cacheDir.absolutePath + "/video")
        return recordSetting
    }

    override fun onBackPressed() {
        // Asks only when a local recording exists; confirming deletes that file before finishing,
        // cancelling keeps the screen open.
        if (videoPath != null) {
            MaterialDialog.Builder(this)
                .positiveText(R.string.dialog_confirm)
                .negativeText(R.string.dialog_cancel)
                .content(R.string.dialog_exit)
                .onPositive { _, _ ->
                    File(videoPath).delete()
                    finish()
                }.show()
        } else {
            finish()
        }
    }

    /**
     * Turns tick indices into remaining seconds: with take(10) the ticks are 0 to 9, so the labels
     * run 10, 9, down to 1.
     */
    private object CountdownMapper : Func1<Long, Long> {
        override fun call(t: Long): Long {
            return 10 - t
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the recorder before stopping playback and the countdown.
        recorder.destroy()
        if (mVideoView.isPlaying) {
            mVideoView.stopPlayback()
        }

        try {
            // Unsubscribing also fires doOnUnsubscribe, which calls updateRecordState on a closing
            // screen.
            mSubscription.unsubscribe()
        } catch (e: Exception) {
        }

    }

    override fun onDurationTooShort() {
    }

    /**
     * Shared by recorder errors and save failures; the code is shown and the screen closes.
     */
    override fun onError(code: Int) {
        toast("视频录制出错: $code")
        finish()
    }

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        // Any ForceEvent delivered through EventBus closes the screen without cleanup beyond
        // onDestroy.
        finish()
    }

    override fun onPause() {
        super.onPause()
        recorder.pause()
    }

    override fun onProgressUpdate(duration: Float) {
    }

    override fun onReady() {
    }

    /**
     * Passing this as the save listener routes the merged result to onSaveVideoSuccess or
     * onSaveVideoFailed.
     */
    override fun onRecordCompleted() {
        recorder.concatSections(this)
    }

    override fun onRecordStarted() {
        // Emits immediately and then once per second, ten values in total; doOnUnsubscribe
        // switches the UI to RECORD_ENDED when the subscription ends, after the final tick
        // completes or when onDestroy unsubscribes.
        mTimer = Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .take(10)
            .map(CountdownMapper)
            .doOnUnsubscribe { updateRecordState(UIState.RECORD_ENDED) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())

        mSubscription = mTimer.subscribe {
            // Shows the remaining seconds produced by CountdownMapper.
            mRecordText.text = getString(R.string.data_countdown, it)
        }
    }

    override fun onRecordStopped() {
    }

    override fun onResume() {
        super.onResume()
        recorder.resume()
    }

    override fun onSaveVideoCanceled() {
    }

    override fun onSaveVideoFailed(errorCode: Int) {
        // Hops to the main thread because the toast and finish in onError need it.
        runOnUiThread { onError(errorCode) }
    }

    override fun onSaveVideoSuccess(path: String?) {
        runOnUiThread {
            // Setting videoPath here enables upload, redo deletion and the exit confirmation.
            this.videoPath = path
            // The sections are no longer needed once they are merged into the saved file.
            recorder.deleteAllSections()

            updateRecordState(UIState.WAITING)
            mVideoView.setLooping(true)
            mVideoView.setVideoPath(videoPath)
            mVideoView.start()
        }
    }

    override fun onSectionDecreased(decDuration: Long, totalDuration: Long, sectionCount: Int) {
    }

    override fun onSectionIncreased(incDuration: Long, totalDuration: Long, sectionCount: Int) {
    }

    /**
     * Plain int constants read only by updateRecordState.
     */
    private object UIState {
        val RECORDING = 0
        val RECORD_ENDED = 1
        val WAITING = 2
    }
}
