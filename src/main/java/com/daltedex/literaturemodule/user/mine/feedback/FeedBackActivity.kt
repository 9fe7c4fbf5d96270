/*
 * Collects feedback text and an optional phone number, validates them on submit and reports
 * success after a fixed two-second delay. initData configures the title bar found in initView and
 * creates the CompositeDisposable that submitFeedBack needs. submitFeedBack checks content length
 * and connectivity, then schedules a delayed Rx emission whose onNext thanks the user and closes
 * the screen. onDestroy disposes the composite, cancelling any pending emission.
 */
package com.daltedex.literaturemodule.user.mine.feedback

import android.graphics.Color
import android.support.v7.widget.AppCompatEditText
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.library.utils.NetUtil
import com.daltedex.library.utils.ToastUtil
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class FeedBackActivity :  BaseMvpFragmentActivity<UniversalContract.IPresenter>(),
    UniversalContract.IView{

    private var mPhone:AppCompatEditText?=null
    private var mContent: AppCompatEditText? = null
    private var mLogingDialog: com.qmuiteam.qmui.widget.dialog.QMUITipDialog? = null
    private var mIsValidPhone = false
    private var mIsValidContent = false
    private var mCompositeDisposable: CompositeDisposable? = null
    private var titleContainer : TitleBar? = null

    override fun getLayoutId(): Int {
        return R.layout.act_feedback
    }

    /**
     * The safe call silently skips title setup if initView has not assigned titleContainer yet.
     */
    override fun initData() {
        titleContainer?.run {
            setTitle("意见反馈")
            setLineVisibility(View.GONE)
            setLeftImageVisiable(true)
            setUpLeftImage(object : TitleBar.OnLeftClick {
                override fun onLeftClick(): Boolean {
                    finish()
                    return false
                }
            })
        }
        mCompositeDisposable = CompositeDisposable()
    }

    override fun initView() {
        mPhone = findViewById<AppCompatEditText>(R.id.act_feedback_phone)
        mContent = findViewById<AppCompatEditText>(R.id.act_feedback_content)
        val contractMethod = findViewById<TextView>(R.id.act_feedback_contact_method)
        findViewById<View>(R.id.act_feedback_submit).setOnClickListener(this)
        val spannableString = SpannableString("联系方式（选填）")
        // Indices 0 to 3 keep the default colour; from index 4 to the end, the bracketed part, the
        // text is grey.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#9b9b9b")), 4, spannableString.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        contractMethod.text = spannableString
        titleContainer= findViewById(R.id.titlebarWhite) as TitleBar
    }

    override fun onViewClick(view: View) {
        when (view.id) {
            R.id.act_feedback_submit -> submitFeedBack()
        }
    }

    override fun registerPresenter(): Class<out UniversalContract.IPresenter>? {
        return UniversalPresenter::class.java
    }

    fun submitFeedBack() {
        // Valid only when non-empty and exactly 11 characters long.
        mIsValidPhone = !(TextUtils.isEmpty(mPhone!!.text) || mPhone!!.text.toString().length != 11)
        // trim drops leading and trailing characters up to space, so "  abcde " trims to 5
        // characters and is rejected.
        mIsValidContent = mContent!!.text.toString().trim { it <= ' ' }.length >= 6
        if (!mIsValidContent) {
            ToastUtil.show("请输入至少6个字的反馈内容")
            return
        }
        if (!NetUtil.isConnected()) {
            ToastUtil.show("请检查网络连接")
            return
        }
        feedbacking()
        (Observable.just("")
            .delay(2000L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    // Registering the disposable lets onDestroy cancel the delay, so onNext cannot
                    // finish a destroyed activity.
                    mCompositeDisposable!!.add(d)
                }

                override fun onNext(s: String) {
                    // Runs on the main thread about 2000 ms after subscribing, because of delay
                    // and observeOn.
                    onFeedbackSuccess()
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }
            }))
    }

    fun feedbacking() {
        ToastUtil.show("反馈中...")
    }


    fun onFeedbackSuccess() {
        if (mLogingDialog != null) {
            mLogingDialog!!.dismiss()
        }
        ToastUtil.show("感谢您的反馈！")
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mCompositeDisposable != null) {
            // A disposed composite also disposes anything added to it later.
            mCompositeDisposable!!.dispose()
        }
    }

}
