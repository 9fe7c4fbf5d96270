/*
 * Shows the About screen: a title bar with a back action, the app version, a contact text whose
 * mail links open an email chooser, and two underlined labels that open web pages. Logo and label
 * clicks all arrive in onViewClick, which dispatches by view id. Six logo taps within three
 * seconds open ShowChannelFragment, tracked with a rolling array of tap times. initView assigns
 * the views that initData dereferences, so it must run first.
 */
package com.daltedex.literaturemodule.user.mine.about

import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.TextView

import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity
import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.presenter.UniversalPresenter
import com.daltedex.library.utils.ResUtil
import com.daltedex.library.utils.VersionUtils
import com.daltedex.library.view.TitleBar
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.IntentHelper
import com.qmuiteam.qmui.widget.textview.QMUILinkTextView

class AboutActivity :  BaseMvpFragmentActivity<UniversalContract.IPresenter>(),
    UniversalContract.IView {

    private var titleContainer : TitleBar? = null
    private var mUserServiceTv : TextView? = null
    private var mUserPrivacyTv : TextView? = null
    /**
     * Rolling window of the last six logo tap times in uptime milliseconds, oldest at index 0; a
     * slot is 0 until filled and after each trigger.
     */
    private val mHits = LongArray(6)

    private fun toWeb(url: String) {
        IntentHelper.toBannerWeb(this, url)
    }

    override fun getLayoutId(): Int {
        return R.layout.literature_act_about
    }

    override fun initData() {
        // titleContainer is only assigned in initView, so the !! here throws if initView has not
        // run yet.
        titleContainer!!.setTitle(ResUtil.getString(R.string.A_000030))
        titleContainer!!.setLineVisibility(View.VISIBLE)
        titleContainer!!.setLeftImageVisiable(true)
        titleContainer!!.setUpLeftImage(object : TitleBar.OnLeftClick {
            override fun onLeftClick(): Boolean {
                finish()
                return false
            }
        })
    }

    override fun initView() {
        setOnClickListener(findViewById<View>(R.id.act_about_logo))
        // The label is the resource prefix followed by the version name; the !! throws if
        // VersionUtils returns null.
        findViewById<TextView>(R.id.act_about_version).text = ResUtil.getString(R.string.A_000031) + VersionUtils.getVersionName(this)!!
        findViewById<QMUILinkTextView>(R.id.act_about_contact).setOnLinkClickListener(mOnLinkClickListener)
        mUserServiceTv = findViewById<TextView>(R.id.user_service_txt)
        mUserPrivacyTv = findViewById<TextView>(R.id.user_privacy_txt)
        titleContainer= findViewById(R.id.titlebarWhite) as TitleBar
        setOnClickListener(mUserServiceTv!!)
        setOnClickListener(mUserPrivacyTv!!)
        mUserPrivacyTv!!.text = ResUtil.getString(R.string.A_000029)
        // setFlags replaces the paint's whole flag set, leaving only underline and anti-aliasing
        // on.
        mUserServiceTv!!.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
        mUserPrivacyTv!!.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG)
    }

    public override fun onViewClick(view: View) {
        when (view.id) {
            // Each tap shifts the window one slot left and stores the time last; the egg fires
            // when the oldest of the six is at most 3000 ms old. Taps at 10000, 10400, ..., 12000
            // leave 10000 in slot 0, and 10000 >= 12000 - 3000, so it fires.
            R.id.act_about_logo -> {
                //点击 用于激活小彩蛋
                System.arraycopy(mHits, 1, mHits, 0, mHits.size - 1)
                //每次点击时，数组向前移动一位
                mHits[mHits.size - 1] = SystemClock.uptimeMillis()
                //为数组最后一位赋值

                if (mHits[0] >= SystemClock.uptimeMillis() - 3000)
                // 当6次点击的时间在3秒以内时 不能过三秒 要不下面这个设定不成立
                {
                    //清空数组
                    for (i in mHits.indices) {
                        // Zeroing every slot makes the next trigger need six fresh taps.
                        mHits[i] = 0
                    }

                    //弹出渠道号
                    ShowChannelFragment().show(supportFragmentManager, "ShowChannelFragment")
                }
            }
            R.id.user_service_txt -> toWeb(getString(R.string.about_me_user_service_txt))
            R.id.user_privacy_txt -> toWeb(getString(R.string.about_me_user_privacy_txt))
        }
    }

    private val mOnLinkClickListener = object :QMUILinkTextView.OnLinkClickListener {
        override fun onMailLinkClick(mailAddress: String) {
            try {
                // ACTION_SENDTO with a mailto URI limits the chooser to mail apps; the subject is
                // the app name and the body starts empty.
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                val data = Uri.parse(String.format("mailto:%s", mailAddress))
                emailIntent.data = data
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, ResUtil.getString(R.string.novel_app_name))
                emailIntent.putExtra(Intent.EXTRA_TEXT, "")
                startActivity(Intent.createChooser(emailIntent, "发送邮件"))
            } catch (e: Exception) {
            }
        }

        override fun onWebUrlLinkClick(url: String) {

        }

        override fun onTelLinkClick(phoneNumber: String) {

        }
    }
    override fun registerPresenter(): Class<UniversalPresenter>? {
        return UniversalPresenter::class.java
    }
}
