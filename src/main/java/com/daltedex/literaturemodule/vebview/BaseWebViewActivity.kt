/*
 * Hosts one web page in a CommonWebView with a title bar, a progress bar, a reload panel and up to
 * three dynamic buttons on the right. Special action URLs from the page are caught in
 * shouldOverrideUrlLoading and routed by filterUrl to title-bar styling, button creation,
 * refresh-spinner control or welfare tasks. Progress messages go through MyHandler, which holds
 * the activity only weakly. The welfare flow stores a WelfareTaskBean and reports completion to
 * the page later, from onStart for permission tasks or from onVideoComplete for reward-ad tasks.
 * initView must run before initData, because initData dereferences the views and the web view that
 * initView creates.
 */
package com.daltedex.literaturemodule.vebview

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.dialer.base.account.IAccountListener
import com.daltedex.imageloader.ImageLoaderUtils
import com.daltedex.library.app.AppMaster
import com.daltedex.library.bean.WelfareTaskBean
import com.daltedex.library.core.AppConstants
import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.DeviceUtils
import com.daltedex.library.utils.LogUtils
import com.daltedex.library.utils.NetUtil
import com.daltedex.library.utils.ResUtil
import com.daltedex.library.utils.StringUtils
import com.daltedex.library.utils.ToastUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.commercial.helper.CommercialRewardAdWelfareCenter
import com.daltedex.literaturemodule.reward.interfaces.IVideoAdCallback
import com.daltedex.permission.accessibilitypermission.AccessibilityPermissionProcessHaiLaiDianActivity
import com.daltedex.permission.utils.callershow.CallerShowUtils
import java.lang.ref.WeakReference
import java.util.regex.Pattern

/**
 * Implements IVideoAdCallback so that the reward-ad helper created in doWelfareTask can call back
 * into this activity when the video completes.
 */
class BaseWebViewActivity : BaseMvpFragmentActivity<UniversalContract.IPresenter>(), UniversalContract.IView, IVideoAdCallback {

    /**
     * Request code passed to startActivityForResult when a right-button action opens a child page
     * in a new instance of this activity.
     */
    private val REQUEST_NEW_VIEW = 3

    /**
     * Extra parameters handed to CommonWebView.loadUrl with the start URL; they stay null when the
     * intent has no extras, until initData fills in an empty map.
     */
    private var mParams: HashMap<String, String>? = null
    private var title: String? = null
    private var mUrlStr: String? = null
    /**
     * Last theme flag read from an IMMERSIVE action; "1" selects the white icon variants in
     * setColorByUrl.
     */
    private var titleBarTheme: String? = null
    /**
     * Script run by the refresh icon; it is set by a REFRESH action or a MSG_REFRESH_ROLE message
     * and run through a javascript: URL.
     */
    private var refreshJs: String? = null

    private var loadError: LinearLayout? = null
    private var mRightButtonContainer: LinearLayout? = null
    private var layoutHeader: View? = null
    private var webContainer: LinearLayout? = null
    var mProgressbar: ProgressBar? = null
        private set
    var mTxtTitle: TextView? = null
        private set

    private var mIvBack: ImageView? = null
    private var mIvClose: ImageView? = null
    private var mUpdateImg: ImageView? = null

    var mWebview: CommonWebView? = null
        private set
    private var webChromeClient: WebChromeClient? = null
    /**
     * Created in initData with a weak reference back to this activity; onDestroy clears its queue
     * and sets it to null.
     */
    var myHandler: BaseWebViewActivity.MyHandler? = null
        private set

    /**
     * Infinite spin on the refresh icon, started by update() and cancelled when the page sends
     * REFRESH_FINISH, when a new refresh action arrives, or in onDestroy.
     */
    private var mRotateAnimation: ObjectAnimator? = null
    private var mCommercialRewardAdWelfareCenter: CommercialRewardAdWelfareCenter? = null

    /**
     * On login success, tells the page through the web view's JS bridge, passing 1; registered in
     * initData and unregistered in onDestroy.
     */
    private val mLoginListener: IAccountListener = object : IAccountListener() {
        override fun onLoginSuccess(uid: String) {
            mWebview!!.daltedexJsApi.onLoginSuccess(1)
        }
    }
    /**
     * Pending welfare task from the last PLAY_AD_VIDEO or SETTING_PERMISSIONS action; for task 3,
     * onStart reports the granted permission and then clears it.
     */
    internal var welfareTaskBean: WelfareTaskBean? = null

    /**
     * 读取intent传入的参数，没有url时关闭页面
     */
    fun checkData() {
        // Reads the URL, title and parameter map from the intent extras; if there are no extras,
        // the fields keep their previous values and mParams may stay null.
        val bundle: Bundle? = intent?.getExtras()
        if (bundle != null) {
            mUrlStr = intent?.getStringExtra("webview_url")
            title = intent?.getStringExtra("webview_title")
            val paramsMaps = intent?.getSerializableExtra("webview_params")
            if (paramsMaps != null) {
                mParams = paramsMaps as HashMap<String, String>?
            }else{
                mParams = HashMap()
            }
        }
        // finish() only schedules the close, so initView keeps running after this and still looks
        // up its views.
        if (StringUtils.isEmptyOrNullStr(mUrlStr)) {
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun finish() {
        super.finish()
    }

    /**
     * 处理webview中传递过来的动作
     * @return true 标识业务上支持，并进行了处理
     * @return false 标识业务上不支持或不想处理
     */
    fun filterUrl(url: String): Boolean {
        // Called for every navigation; returning true makes shouldOverrideUrlLoading keep the
        // WebView from loading the action URL, while false lets it load normally, including for
        // action types this switch does not list.
        var stringUrl: String? = url
        val modleEntitty = AbstractWebViewUtils.getWebViewAction(stringUrl)
        if (modleEntitty != null) {
            when (modleEntitty) {
                AppConstants.WEBVIEW_ACTION.SHOW_RIGHT -> showRightBtn(stringUrl, "Right") //右上角标题栏动作
                AppConstants.WEBVIEW_ACTION.MULTI_SHOW_RIGHT -> showRightBtn(stringUrl, "MultiRight") //右上角标题栏动作
                AppConstants.WEBVIEW_ACTION.REGISTER_BUTTON -> showScriptBtn(stringUrl) //右上角注册tid,调用js脚本
                AppConstants.WEBVIEW_ACTION.REFRESH -> addRefrshBtn(stringUrl) //右上要显示刷新按钮
                // The page signals that its refresh is done; cancelling and dropping the animator
                // lets the next update() build a new one.
                AppConstants.WEBVIEW_ACTION.REFRESH_FINISH -> {
                    // 刷新动画结束
                    if (mRotateAnimation != null) {
                        mRotateAnimation!!.cancel()
                        mRotateAnimation = null //停止动画
                    }
                }
                AppConstants.WEBVIEW_ACTION.IMMERSIVE -> {
                    //沉浸式标题栏配色
                    LogUtils.e("控制颜色")
                    setColorByUrl(stringUrl)
                }
                // Posts the action URL to the handler with the go-back code; nothing is sent once
                // onDestroy has set the handler to null.
                AppConstants.WEBVIEW_ACTION.GO_BACK_EVENT -> if (myHandler != null) {
                    myHandler!!.obtainMessage(MSG_GOBACK, stringUrl).sendToTarget()
                }
                // Both welfare actions go to doWelfareTask, which chooses by the taskId parsed
                // from the URL rather than by the action type.
                AppConstants.WEBVIEW_ACTION.PLAY_AD_VIDEO -> //播放广告视频
                    doWelfareTask(stringUrl)
                AppConstants.WEBVIEW_ACTION.SETTING_PERMISSIONS -> //设置权限
                    doWelfareTask(stringUrl)
                else -> {
                    return false
                }
            }
            return true
        }
        //不支持的标识
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_webview
    }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter>? {
        return UniversalPresenter::class.java
    }

    /**
     * Runs after initView: the title falls back to an empty string, the first load uses mParams
     * and mUrlStr from checkData, and the progress bar is shown before any progress callback
     * arrives.
     */
    protected override fun initData() {
        if (mParams == null) mParams = HashMap()
        myHandler = MyHandler(this)
        mTxtTitle!!.text = if (title == null) "" else title
        mWebview!!.loadUrl(mParams, mUrlStr)
        if (mProgressbar != null) {
            mProgressbar!!.visibility = View.VISIBLE
        }
        AccountUtil.registerListener(mLoginListener)
    }

    override fun initView() {
        // checkData must come first so that mUrlStr and title are set before initData uses them.
        checkData()
        mTxtTitle = findViewById<View>(R.id.txt_title) as TextView
        mIvBack = findViewById<View>(R.id.iv_title_left) as ImageView
        mIvBack!!.visibility = View.VISIBLE
        mIvBack!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                onBackPressed()
            }
        })
        mIvClose = findViewById<View>(R.id.iv_title_left2) as ImageView
        mIvClose!!.visibility = View.GONE
        mIvClose!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        mProgressbar = findViewById<View>(R.id.progress_bar) as ProgressBar

        // The web view is built in code and added to webContainer so that onDestroy can detach it
        // before destroying it.
        mWebview = CommonWebView(this)
        webContainer = findViewById<View>(R.id.webContainer) as LinearLayout
        layoutHeader = findViewById<View>(R.id.title_container) as View
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webContainer!!.addView(mWebview, layoutParams)

        loadError = findViewById<View>(R.id.ll_reload) as LinearLayout
        // The reload panel retries only when a network is connected; otherwise it shows a toast
        // and leaves the error state as it is.
        loadError!!.setOnClickListener {
            if (!NetUtil.isConnected()) {
                ToastUtil.show("网络不给力")
                return@setOnClickListener
            }
            mWebview!!.visibility = View.VISIBLE
            mWebview!!.loadUrl(mParams, mUrlStr)
        }
        // Network images are blocked while a page is below 100% and unblocked at 100%, so text can
        // render before images download; at 100 a dismiss message hides the bar.
        webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                LogUtils.d("newProgress:$newProgress")
                if (mProgressbar != null) {
                    if (newProgress == 100) {
                        mProgressbar!!.progress = 100
                        myHandler!!.obtainMessage(MSG_DISMISS_DIALOG).sendToTarget()
                        mWebview!!.getSettings().setBlockNetworkImage(false)
                    } else {
                        mProgressbar!!.visibility = View.VISIBLE
                        mProgressbar!!.progress = newProgress
                        mWebview!!.getSettings().setBlockNetworkImage(true)
                    }
                }
                super.onProgressChanged(view, newProgress)
            }

            override fun onReceivedTitle(view: WebView, title: String?) {
                if (!StringUtils.isEmpty(title) && mTxtTitle != null) {
                    // Posted to the UI thread before the title is set; an empty title keeps the
                    // current text.
                    runOnUiThread { mTxtTitle!!.setText(title) }
                }
                super.onReceivedTitle(view, title)
            }
        }
        mWebview!!.setWebChromeClient(webChromeClient)
        mWebview!!.setWebClientListener(object : CommonWebView.WebClientListener {
            // At each page start: the bar is made visible, the handler advances it, right-side
            // buttons are cleared so the new page must register them again, and the error panel is
            // hidden.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (mProgressbar != null && mProgressbar!!.visibility != View.VISIBLE) {
                    mProgressbar!!.visibility = View.VISIBLE
                }
                myHandler!!.sendEmptyMessage(MSG_SHOW_DIALOG)
                clearRightContainer()
                if (loadError != null) {
                    loadError!!.visibility = View.GONE
                }
                mWebview!!.visibility = View.VISIBLE
            }

            // The close button appears only when the back/forward list's current index is above 0
            // and backHasEmptyPage() returns false, meaning there is history the back arrow could
            // step through.
            override fun onPageFinished() {
                if (mWebview != null) {
                    val webBackForwardList = mWebview!!.copyBackForwardList()
                    val succedxIndex = webBackForwardList.currentIndex
                    if (mIvClose != null) {
                        if (succedxIndex > 0 && !backHasEmptyPage()) {
                            mIvClose!!.visibility = View.VISIBLE
                        } else {
                            mIvClose!!.visibility = View.GONE
                        }
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                return filterUrl(url)
            }

            // A load error hides the bar and the web view and shows the reload panel; the next
            // onPageStarted reverses this.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                if (mProgressbar != null) {
                    mProgressbar!!.progress = 100
                    mProgressbar!!.visibility = View.GONE
                }
                if (loadError != null) {
                    loadError!!.visibility = View.VISIBLE
                }
                mWebview!!.visibility = View.GONE
            }

        })
        mRightButtonContainer = findViewById<View>(R.id.web_right_content) as LinearLayout
        mUpdateImg = findViewById<View>(R.id.second_progressBar) as ImageView
        mUpdateImg!!.setOnClickListener { update() }
    }

    /**
     * 更新数据
     */
    private fun update() {
        // Does nothing when the refresh icon is hidden or already spinning. Otherwise it spins the
        // icon indefinitely, one turn per 1.5 s, and runs refreshJs; the spin stops only when the
        // page sends REFRESH_FINISH.
        if (mUpdateImg == null) {
            return
        }

        if (mUpdateImg!!.visibility != View.VISIBLE) {
            return
        }

        if (mRotateAnimation != null) {
            if (mRotateAnimation!!.isRunning) {
                return
            }
        }

        if (mRotateAnimation == null) {
            mRotateAnimation = ObjectAnimator.ofFloat(mUpdateImg, "rotation", 0f, 360f)
            mRotateAnimation!!.duration = 1500
            mRotateAnimation!!.repeatCount = ObjectAnimator.INFINITE
            mRotateAnimation!!.start()
        } else {
            if (!mRotateAnimation!!.isRunning) {
                mRotateAnimation!!.start()
            }
        }
        onRefreshJs(refreshJs)
    }

    private fun clearRightContainer() {
        if (mRightButtonContainer != null) {
            mRightButtonContainer!!.removeAllViews()
        }
    }

    override fun onBackPressed() {
        if (mWebview != null) {
            // Steps back through the web history before closing the activity, so the back arrow
            // and the system back key behave the same.
            if (mWebview!!.canGoBack() && !backHasEmptyPage()) {
                mWebview!!.goBack()
                return
            }
        }
        super.onBackPressed()
    }

    private fun backHasEmptyPage(): Boolean {
        val webBackForwardList = mWebview!!.copyBackForwardList()
        val succedxIndex = webBackForwardList.currentIndex
        if (succedxIndex > 0) {
            webBackForwardList.getItemAtIndex(succedxIndex - 1)
        }
        return false
    }

    override fun onDestroy() {
        // Handler messages are cleared before the handler is set to null, so no queued progress
        // message runs after teardown; the web view is detached from its container before
        // destroy().
        mParams = null
        if (mProgressbar != null) {
            mProgressbar!!.visibility = View.GONE
        }
        if (myHandler != null) {
            myHandler!!.removeCallbacksAndMessages(null)
        }
        if (mRotateAnimation != null) {
            mRotateAnimation!!.cancel()
            mRotateAnimation = null
        }
        myHandler = null
        if (webContainer != null && mWebview != null) {
            mWebview!!.removeAllViews()
            webContainer!!.removeView(mWebview)
            mWebview!!.destroy()
            mWebview = null
            webContainer = null
        }
        // Unregistering here pairs with the registration in initData, so the account system no
        // longer holds this listener.
        AccountUtil.unregisterListener(mLoginListener)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mWebview?.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes the WebView's JavaScript timers and then calls the page's asyncRefresh() on
        // every resume, including the first one.
        mWebview?.resumeTimers()
        mWebview?.onResume()
        mWebview?.loadUrl("javascript:asyncRefresh()")
    }

    @SuppressLint("Range")
    private fun setColorByUrl(stringUrl: String?) {
        // A non-empty theme switches the back, close and refresh icons together ("1" white,
        // anything else dark); an empty theme leaves the icons unchanged.
        val ntieEntitty = WebViewUtils.getTitleBgColor(stringUrl)
        if (ntieEntitty != null) {
            titleBarTheme = ntieEntitty.titlebartheme
            if (!StringUtils.isEmpty(titleBarTheme)) {
                if (mIvBack != null) {
                    if (!StringUtils.isEmpty(titleBarTheme) && "1" == titleBarTheme) {
                        mIvBack!!.setImageResource(R.drawable.btn_webview_black_white_selector)
                    } else {
                        mIvBack!!.setImageResource(R.drawable.btn_webview_black_selector)
                    }
                }
                if (mIvClose != null) {
                    if (!StringUtils.isEmpty(titleBarTheme) && "1" == titleBarTheme) {
                        mIvClose!!.setImageResource(R.drawable.btn_white_webview_close_selector)
                    } else {
                        mIvClose!!.setImageResource(R.drawable.btn_webview_close_selector)
                    }
                }
                if (mUpdateImg != null) {
                    if (!StringUtils.isEmpty(titleBarTheme) && "1" == titleBarTheme) {
                        mUpdateImg!!.setImageResource(R.drawable.btn_white_webview_refresh_selector)
                    } else {
                        mUpdateImg!!.setImageResource(R.drawable.btn_webview_refresh_selector)
                    }
                }
            }
            val titlebarColor = ntieEntitty.titlebarColor
            // Only "#RRGGBB" is accepted: "#1A2B3C" passes, while "#FFF" or "#801A2B3C" falls back
            // to white for the header and to color_33 for the title.
            val pattern = Pattern.compile("^#[0-9a-fA-F]{6}$")
            var color = "#FFFFFF"
            if (!StringUtils.isEmpty(titlebarColor) && pattern.matcher(titlebarColor).matches()) {
                color = titlebarColor
            }
            layoutHeader!!.setBackgroundColor(Color.parseColor(color))
            //进度条颜色
            val progresscolor = ntieEntitty.progresscolor
            val bgcolor = ntieEntitty.progressbgcolor
            setProgressBarColors(bgcolor, progresscolor)
            //标题文字颜色
            val titlecolor = ntieEntitty.titlecolor
            if (mTxtTitle != null) {
                if (StringUtils.isEmpty(titlecolor)) {
                    mTxtTitle!!.setTextColor(ResUtil.getColor(AppMaster.applicationContext, R.color.color_33))
                } else if (!pattern.matcher(titlecolor).matches()) {
                    mTxtTitle!!.setTextColor(ResUtil.getColor(AppMaster.applicationContext, R.color.color_33))
                } else {
                    mTxtTitle!!.setTextColor(Color.parseColor(titlecolor))
                }
            }
        }
    }

    /***
     * 颜色格式 #ffffff
     * @param bg 进度条背景色
     * @param pg 进度条颜色
     */
    private fun setProgressBarColors(bg: String, pg: String) {
        // Both colours must be present and match #RRGGBB; otherwise the current progress drawable
        // is kept.
        if (mProgressbar == null || StringUtils.isEmpty(bg) || StringUtils.isEmpty(pg)) {
            return
        }

        val pattern = Pattern.compile("^#[0-9a-fA-F]{6}$")
        val bgMatcher = pattern.matcher(bg)
        val pgMatcher = pattern.matcher(pg)
        if (!bgMatcher.matches() || !pgMatcher.matches()) {
            return
        }

        //背景
        val background = ClipDrawable(ColorDrawable(Color.parseColor(bg)),
                Gravity.LEFT, ClipDrawable.HORIZONTAL)
        // Level 10000 is the ClipDrawable maximum, so the background layer always fills its width.
        background.setLevel(10000)
        //主进度
        val drawable = ClipDrawable(ColorDrawable(Color.parseColor(pg)),
                Gravity.LEFT, ClipDrawable.HORIZONTAL)

        // One clip drawable fills both the secondary and the primary progress layers, so both are
        // drawn in the same colour, each clipped to its own level.
        val layerDrawable = LayerDrawable(arrayOf<Drawable>(background, drawable, drawable))
        layerDrawable.setId(0, android.R.id.background)
        layerDrawable.setId(1, android.R.id.secondaryProgress)
        layerDrawable.setId(2, android.R.id.progress)
        mProgressbar!!.progressDrawable = layerDrawable
    }


    /**
     * 显示或隐藏右上角按钮
     * @param entitty 动作url
     * @param tag 按钮标签
     */
    private fun showRightBtn(entitty: String?, tag: String) {
        // A null entity means the page asked to hide the button: the text and image views for the
        // tag are hidden, and getTextBtnFromRight/getImageBtnFromRight add a view first if none
        // with that tag exists.
        val entitty2 = WebViewUtils.getRightButtonEntity(entitty)
        if (entitty2 != null) {
            val ll = View.OnClickListener {
                // "0" opens the target in a new instance of this activity; any other value, or
                // none, loads it in the current web view and updates the title if one is given.
                if (entitty2.loadCurrentWindow != null && "0".equals(entitty2.loadCurrentWindow, ignoreCase = true)) {
                    val intent = Intent(this@BaseWebViewActivity, BaseWebViewActivity::class.java)
                    intent.putExtra("webview_title", entitty2.title)
                    intent.putExtra("webview_url", entitty2.url)
                    startActivityForResult(intent, REQUEST_NEW_VIEW)
                } else {
                    mWebview!!.loadUrl(entitty2.url)
                    if (!StringUtils.isEmpty(entitty2.title)) {
                        (findViewById<View>(R.id.txt_title) as TextView).text = entitty2.title
                    }
                }
            }
            // An icon is used only when showIcon is "1" and an image URL exists; otherwise a text
            // button is built if buttonTitle is set.
            if (!TextUtils.isEmpty(entitty2.showIcon) && "1".equals(entitty2.showIcon, ignoreCase = true) && !TextUtils.isEmpty(entitty2.buttonImageUrl)) {
                val imageView = getImageBtnFromRight(tag)
                if (imageView != null) {
                    ImageLoaderUtils.getInstance().load(entitty2.buttonImageUrl, imageView, 0, 0)
                    imageView.setOnClickListener(ll)
                    imageView.visibility = View.VISIBLE
                }
            } else if (!TextUtils.isEmpty(entitty2.buttonTitle)) {
                val textView = getTextBtnFromRight(tag)
                val color = entitty2.titleColor
                if (!StringUtils.isEmpty(color)) {
                    // An unparseable colour falls back to black instead of throwing from
                    // Color.parseColor.
                    val parsed = try {
                        Color.parseColor(color)
                    } catch (e: IllegalArgumentException) {
                        Color.parseColor("#000000")
                    }
                    textView?.setTextColor(parsed)
                } else {
                    textView?.setTextColor(Color.parseColor("#000000"))
                }
                textView?.text = entitty2.buttonTitle
                textView?.setOnClickListener(ll)
                textView?.visibility = View.VISIBLE
            }
        } else {
            val textView = getTextBtnFromRight(tag)
            if (textView != null) {
                textView.visibility = View.GONE
            }

            val imageView = getImageBtnFromRight(tag)
            if (imageView != null) {
                imageView.visibility = View.GONE
            }
        }
    }

    private fun showScriptBtn(entitty: String?) {
        // For each button, an icon takes precedence over a title; the button's action becomes the
        // JavaScript run on click, and a button with neither is skipped.
        val btnList = WebViewUtils.getWebScriptButtonEntitis(entitty)
        if (btnList != null) {
            for (i in btnList.indices) {
                val btnEntity = btnList[i]
                if (!TextUtils.isEmpty(btnEntity.icon)) {
                    val tag = btnEntity.id
                    val imageView = getImageBtnFromRight(tag)
                    if (imageView != null) {
                        val url = btnEntity.icon
                        ImageLoaderUtils.getInstance().load(url, imageView, 0, 0)
                        val jsEntitty = btnEntity.action
                        imageView.setOnClickListener(ScriptClickListener(jsEntitty))
                    }
                } else if (!TextUtils.isEmpty(btnEntity.title)) {
                    val tag = btnEntity.id
                    val textView = getTextBtnFromRight(tag)
                    if (textView != null) {
                        textView.text = btnEntity.title
                        val jsEntitty = btnEntity.action
                        textView.setOnClickListener(ScriptClickListener(jsEntitty))
                    }
                }
            }
        }
    }

    private fun getTextBtnFromRight(tag: String?): TextView? {
        //有同标签的按钮则复用，否则新建
        val view = getChildByTag(tag)
        // Reuses a child with the same tag only if it is a TextView; an ImageView with that tag
        // causes a new TextView to be added instead.
        return if (view != null && view is TextView) {
            view
        } else addTextBtnToRight(tag)
    }

    private fun getImageBtnFromRight(tag: String?): ImageView? {
        val view = getChildByTag(tag)
        return if (view != null && view is ImageView) {
            view
        } else addImageBtnToRight(tag)
    }

    private fun addTextBtnToRight(tag: String?): TextView? {
        if (mRightButtonContainer == null) {
            return null
        }
        val text = TextView(this)
        text.setTextColor(ResUtil.getColor(AppMaster.applicationContext, R.color.white))
        // The dimension is already in pixels, hence COMPLEX_UNIT_PX.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dimen_14))
        text.gravity = Gravity.CENTER
        text.id = R.id.webview_right_text
        // The tag is stored under the view's own id, which getChildByTag reads back with
        // getTag(view.id).
        if (tag != null) {
            text.setTag(R.id.webview_right_text, tag)
        }
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        layoutParams.setMargins(0, 0, DeviceUtils.dip2px(10), 0)
        // The container holds at most three children; a fourth request returns null and callers
        // skip that button.
        if (mRightButtonContainer!!.childCount < 3) {
            mRightButtonContainer!!.addView(text, layoutParams)
            return text
        }
        return null
    }

    private fun addImageBtnToRight(tag: String?): ImageView? {
        if (mRightButtonContainer == null) {
            return null
        }
        val imageView = ImageView(this)
        imageView.isClickable = true
        imageView.id = R.id.webview_right_image
        if (tag != null) {
            imageView.setTag(R.id.webview_right_image, tag)
        }
        // Icons are 20 dp wide with a 10 dp right margin, matching the text buttons' spacing.
        val width = DeviceUtils.dip2px(20)
        val layoutParams = LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        layoutParams.setMargins(0, 0, DeviceUtils.dip2px(10), 0)
        if (mRightButtonContainer!!.childCount < 3) {
            mRightButtonContainer!!.addView(imageView, layoutParams)
            return imageView
        }
        return null
    }

    private fun getChildByTag(tag: String?): View? {
        if (mRightButtonContainer == null) {
            return null
        }
        val count = mRightButtonContainer!!.childCount
        for (i in 0 until count) {
            val view = mRightButtonContainer!!.getChildAt(i)
            // Reads the tag under each child's id key; this works because the add methods set both
            // the id and the tag under that same key.
            val vtag = view.getTag(view.id)
            if (vtag != null && vtag.toString() == tag) {
                return view
            }
        }
        return null
    }

    /**
     * 右上按钮添加刷新类型
     *
     */
    private fun addRefrshBtn(entitty: String?) {
        // A new refresh action stops any running spin, then shows the refresh icon only if the URL
        // carries a script.
        if (mRotateAnimation != null) {
            mRotateAnimation!!.cancel()
            mRotateAnimation = null
        }
        refreshJs = WebViewUtils.getRefreshJs(entitty)
        if (!StringUtils.isEmpty(refreshJs)) {
            mUpdateImg!!.visibility = View.VISIBLE
        } else {
            mUpdateImg!!.visibility = View.GONE
        }
    }

    /**
     * Binds one script button's action so that a click runs it in the page.
     */
    private inner class ScriptClickListener(private val mAction: String) : View.OnClickListener {

        override fun onClick(v: View) {
            onRefreshJs(mAction)
        }
    }

    private fun onRefreshJs(refreshJs: String?) {
        if (!StringUtils.isEmpty(refreshJs) && mWebview != null) {
            // The script is sent as a javascript: URL; an empty script or an already destroyed web
            // view does nothing.
            mWebview!!.loadUrl("javascript:$refreshJs")
        }
    }

    /**
     * Task 3 opens the accessibility permission flow and waits for onStart to confirm it; task 4
     * builds a reward-ad helper, registers this activity for the completion callback and starts
     * the ad. Other ids are stored but start nothing.
     */
    private fun doWelfareTask(stringUrl: String?) {
        welfareTaskBean = WebViewUtils.getWelfareTask(stringUrl)
        if(welfareTaskBean == null){
            return
        }
        if (welfareTaskBean!!.taskId == 3) { //设置权限
            AccessibilityPermissionProcessHaiLaiDianActivity.start(this@BaseWebViewActivity)
        } else if (welfareTaskBean!!.taskId == 4) { //播放广告
            mCommercialRewardAdWelfareCenter = CommercialRewardAdWelfareCenter(this@BaseWebViewActivity)
            mCommercialRewardAdWelfareCenter!!.registerCallback(this@BaseWebViewActivity)
            mCommercialRewardAdWelfareCenter!!.fetchAndStartRewardAD()
            Stat.record("PATH_REWARD_V3", "key_welfare_center_login_do",
                    "click")
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates it, here the one running initData;
     * the weak reference keeps queued messages from holding a destroyed activity.
     */
    class MyHandler(activity: BaseWebViewActivity) : Handler() {
        private val activityWeakReference: WeakReference<BaseWebViewActivity> = WeakReference(activity)

        override fun handleMessage(msg: Message?) {
            if (msg == null) {
                return
            }
            if (activityWeakReference.get() == null) {
                return
            }

            val ctivity = activityWeakReference.get()
            if (ctivity != null) {
                // Removes any pending dismiss so the bar stays visible, then advances the
                // progress: 0..10 becomes 10, 11..89 gains 10 (45 becomes 55), and 90 or more is
                // unchanged.
                if (msg.what == MSG_SHOW_DIALOG) {
                    if (ctivity.mProgressbar != null) {
                        ctivity.myHandler!!.removeMessages(MSG_DISMISS_DIALOG)
                        val s = ctivity.mProgressbar!!.progress
                        if (s <= 10) {
                            ctivity.mProgressbar!!.progress = 10
                        } else if (s > 10 && s < 90) {
                            ctivity.mProgressbar!!.progress = s + 10
                        }
                    }
                } else if (msg.what == MSG_DISMISS_DIALOG) {
                    if (ctivity.mProgressbar != null) {
                        ctivity.mProgressbar!!.visibility = View.GONE
                    }
                } else if (msg.what == MSG_REFRESH_ROLE) {//显示第二进度条,第二进度条及刷新的动画
                    val obj = msg.obj
                    if (obj != null && !StringUtils.isEmpty(WebViewUtils.getRefreshJs(msg.obj.toString()))) {
                        ctivity.mUpdateImg!!.visibility = View.VISIBLE
                        if (ctivity.mRotateAnimation != null) {
                            ctivity.mRotateAnimation!!.cancel()
                            ctivity.mRotateAnimation = null
                        }
                        ctivity.refreshJs = WebViewUtils.getRefreshJs(msg.obj.toString())
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs whenever the activity returns to the foreground; once permission task 3 is fully
        // granted, the page is notified and the bean is cleared so it reports only once.
        if (mWebview != null && welfareTaskBean != null) {
            if (welfareTaskBean!!.taskId == 3 && CallerShowUtils.allPermissionAllow(this)) {
                mWebview!!.daltedexJsApi.callH5ComletionPermission(welfareTaskBean!!.taskId, welfareTaskBean!!.taskType)
                welfareTaskBean = null
            }
        }
    }

    /**
     * Called by the reward-ad helper; reports the stored task's id and type to the page.
     */
    override fun onVideoComplete() {
        if (mWebview != null) {
            mWebview!!.daltedexJsApi.callH5ComletionPermission(welfareTaskBean!!.taskId, welfareTaskBean!!.taskType)
        }
    }


    companion object {
        /**
         * Message codes that MyHandler switches on.
         */
        private var MSG_SHOW_DIALOG = 1
        var MSG_DISMISS_DIALOG = 2
        private var MSG_GOBACK = 4
        private var MSG_REFRESH_ROLE = 5
    }
}
