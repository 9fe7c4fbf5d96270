package com.daltedex.literaturemodule.user

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.webkit.WebView
import android.webkit.WebViewClient
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R

/**
 * The privacy policy page (the url in string about_me_user_privacy_txt).
 */
class PrivacyPolicyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showAgreement(this, "隐私政策", getString(R.string.about_me_user_privacy_txt))
    }

    companion object {
        /** Shared with UserAgreementActivity: a title bar over a web view showing url. */
        fun showAgreement(activity: AppCompatActivity, title: String, url: String) {
            activity.setContentView(R.layout.act_agreement)
            activity.findViewById<TitleBar>(R.id.titlebarWhite)?.run {
                setTitle(title)
                setLeftImageVisiable(true)
                setUpLeftImage {
                    activity.finish()
                    return@setUpLeftImage false
                }
            }
            val webView = activity.findViewById<WebView>(R.id.act_agreement_webview)
            webView.webViewClient = WebViewClient()
            webView.loadUrl(url)
        }
    }
}
