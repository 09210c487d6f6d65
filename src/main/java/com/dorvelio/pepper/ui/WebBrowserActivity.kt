/*
 * Shows a web page in a WebView under a title bar, taking the title and address from the
 * Launcher.start extras or, when opened from a link, from the intent's data URI. Back first walks
 * the WebView's history before leaving, and a ForceEvent received through EventBus closes the
 * screen at once. There is no presenter; everything is set up in initViews.
 */
package com.dorvelio.pepper.ui

import android.content.Context
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.dorvelio.pepper.base.BaseActivity
import com.dorvelio.pepper.base.BasePresenter
import com.elrimex.picker.ForceEvent
import com.wanimal.travel.R
import kotlinx.android.synthetic.main.activity_web_browser.*
import org.jetbrains.anko.sdk25.coroutines.onClick
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class WebBrowserActivity : BaseActivity<BasePresenter<*>>(true) {

    override fun getLayoutId() = R.layout.activity_web_browser

    private lateinit var mTitle: String
    private lateinit var mUrl: String

    override fun createPresenter(): BasePresenter<*>? {
        return null
    }

    override fun onBackPressed() {
        // Back moves through the page history first, so only a back press on the first page closes
        // the activity.
        if (mWebView.canGoBack()) {
            mWebView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    @Subscribe
    fun onForceEvent(event: ForceEvent) {
        finish()
    }

    override fun initViews() {
        // Without a title extra, the agreement text is shown.
        mTitle = intent.getStringExtra("title") ?: getString(R.string.text_agreement)
        mUrl = intent.getStringExtra("url") ?: intent.dataString.replace("sweetie://", "https://")
        // coroutine click listener
        mBackImage.onClick {
            finish()
        }
        mTitleText.text = mTitle
        // Fixes text zoom at 100 percent.
        mWebView.settings.textZoom = 100
        // Cached copies are used whenever present, even if expired, and the network is used only
        // when nothing is cached.
        mWebView.settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        // A plain WebViewClient keeps link navigation inside this WebView.
        mWebView.webViewClient = WebViewClient()
        mWebView.webChromeClient = WebChromeClient()
        mWebView.loadUrl(mUrl)
    }

    companion object Launcher {
        /**
         * @param context 上下文
         * @param title 显示的标题
         * @param url 地址
         */
        fun start(context: Context?, title: String, url: String) {
            context?.startActivity<WebBrowserActivity>(
                    "title" to title,
                    "url" to url)
        }
    }
}
