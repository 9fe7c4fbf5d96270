/*
 * Shows a full-screen, non-cancelable dialog with quit and cancel buttons and one ad in the
 * middle. newInstance puts the quit listener and the AD straight into fields. onCreateView
 * inflates the layout and binds the views through initView. onActivityCreated then sizes the
 * window and calls showAd, which depends on those bound views. Quit, cancel and close record a
 * stat and dismiss, and quit also tells the listener; an ad click is forwarded only when the ad
 * count limit allows it. onResume marks the dialog as shown in preferences, and onDestroy reports
 * to the listener.
 */
package com.daltedex.literaturemodule.quit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.ads.platform.AD
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.dialer.commercial.AdsUtils
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager
import com.daltedex.dialer.commercial.util.AdLimitControlUtil
import com.daltedex.imageloader.module.GlideApp
import com.daltedex.imageloader.utils.CornerTransform
import com.daltedex.library.app.AppMaster
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.DeviceUtils
import com.daltedex.library.utils.ValueOf
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.BookInfoContract
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.book.read.theme.ThemeManager
import com.daltedex.literaturemodule.commercial.AdsConst
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.quit.listener.IQuitListener

/**
 * Implements BookInfoContract.View only to satisfy the interface; setPresenter and
 * onGetBookSuccess do nothing.
 */
class QuitReminderAdsFragment : DialogFragment(), View.OnClickListener, BookInfoContract.View {
    private var mReadAdVideoContainer: FrameLayout? = null

    private var mReadAdImageView: ImageView? = null
    private var mReadAdTextView: TextView? = null
    private var mReadAdTitleView: TextView? = null
    /**
     * Clickable ad container whose background level follows the reading theme; it is the view
     * passed with both the expose and the click event.
     */
    private var mReadAdView: View? = null
    private var backPressedQuit: TextView? = null
    private var backPressedCancel: TextView? = null
    private var detailTv: TextView? = null
    private var adIcon: LinearLayout? = null
    private var mQuitListener: IQuitListener? = null
    /**
     * Set by newInstance and read with !! in onActivityCreated, so the fragment must be built
     * through newInstance.
     */
    private var ad: AD? = null

    companion object {
        fun newInstance(quitListener: IQuitListener, ad: AD): QuitReminderAdsFragment {
            val reminderFragment = QuitReminderAdsFragment()
            reminderFragment.mQuitListener = quitListener
            reminderFragment.ad = ad
            return reminderFragment
        }
    }

    private fun initView(rootView: View) {
        // Together with the key listener in onCreateView, this leaves the buttons and the ad as
        // the only ways to close the dialog.
        isCancelable = false
        val close = rootView.findViewById<View>(R.id.close)
        mReadAdView = rootView.findViewById(R.id.back_pressed_ad_rl)
        mReadAdVideoContainer = rootView.findViewById(R.id.ad_video_container)
        mReadAdImageView = rootView.findViewById(R.id.ad_image)
        mReadAdTextView = rootView.findViewById(R.id.ad_title)
        mReadAdTitleView = rootView.findViewById(R.id.title)
        backPressedQuit = rootView.findViewById(R.id.back_pressed_quit)
        backPressedCancel = rootView.findViewById(R.id.back_pressed_cancel)
        detailTv = rootView.findViewById(R.id.detail)
        adIcon = rootView.findViewById(R.id.ad_icon)


        // All four clickables share onClick, which dispatches on the view id.
        backPressedQuit!!.setOnClickListener(this)
        backPressedCancel!!.setOnClickListener(this)
        mReadAdView!!.setOnClickListener(this)
        close.setOnClickListener(this)
    }


    private fun showAd(ad: AD) {
        // The image shows ad_bg while loading and on failure, is cropped to fill, and has its
        // corners rounded by 5 dp converted to pixels.
        GlideApp.with(AppMaster.applicationContext).load(ad.imageUrl)
                .placeholder(R.drawable.ad_bg)
                .error(R.drawable.ad_bg).centerCrop()
                .transform(CornerTransform(AppMaster.applicationContext, ValueOf.toFloat(DeviceUtils.dip2px(5))))
                .into(mReadAdImageView!!)
        mReadAdTextView!!.text = ad.desc
        mReadAdTitleView!!.text = ad.title

        //夜間模式背景兼容
        if (ThemeManager.getInst().getTheme() == ReadTheme.BLACK) {
            // Sets the drawable level of the background to 2 for the BLACK theme and to 1 for
            // every other theme; the text colors switch with it.
            mReadAdView!!.background.level = 2
            mReadAdTextView!!.setTextColor(Color.parseColor("#a6a6a6"))
            mReadAdTitleView!!.setTextColor(Color.parseColor("#969696"))
        } else {
            mReadAdView!!.background.level = 1
            mReadAdTextView!!.setTextColor(Color.parseColor("#1e1e1e"))
            mReadAdTitleView!!.setTextColor(Color.parseColor("#1e1e1e"))
        }

        // Exposure is reported only after image and texts are bound, with the same ad type
        // constant the click path uses.
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_BACK_PRESSED_REWARD_ADS, mReadAdView, ad)
    }

    override fun setPresenter(presenter: BookInfoContract.Presenter) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The dialog window is stretched to match the parent in both directions, centered, given a
        // colored background drawable and the fade animation.
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.parseColor("#40000000")))
            attributes = attributes.apply {
                gravity = Gravity.CENTER
                height = ViewGroup.LayoutParams.MATCH_PARENT
                width = ViewGroup.LayoutParams.MATCH_PARENT
                windowAnimations = R.style.FadeDialogAnimation
            }
        }

        // The views were bound in onCreateView, which runs before this callback, so showAd can
        // dereference them.
        showAd(ad!!)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.back_pressed_quit -> {
                Stat.record("path_back_pressed_quit", "key_back_pressed_quit", "1")
                // The listener is notified before the dialog is dismissed.
                mQuitListener?.onQuitClick()
                dismissAllowingStateLoss()
            }
            R.id.back_pressed_cancel -> {
                Stat.record("path_back_pressed_quit", "key_back_pressed_cancel", "1")
                dismissAllowingStateLoss()
            }
            R.id.close -> {
                // Close is counted under the same cancel key as the cancel button.
                Stat.record("path_back_pressed_quit", "key_back_pressed_cancel", "1")
                dismissAllowingStateLoss()
            }
            R.id.back_pressed_ad_rl -> {
                // When the limit check fails the click is ignored and the dialog stays open.
                if (AdLimitControlUtil.checkCountLimit(AdsConst.TYPE_BACK_PRESSED_REWARD_ADS, AdsUtils.getPlatform(ad))) {
                    AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_BACK_PRESSED_REWARD_ADS, mReadAdView, ad)
                    dismissAllowingStateLoss()
                }
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_quit_remid_layout_read_ad, container, false)
        initView(rootView)
        // The title feature has to be requested before the dialog's content view is set, which
        // DialogFragment does after onCreateView returns.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // Returning true consumes the back key, so back never closes the dialog; other keys get
        // default handling.
        dialog.setOnKeyListener({ _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                true
            } else {
                false
            }
        })

        return rootView
    }

    override fun onGetBookSuccess(book: Book) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Tells the caller the dialog is gone, whichever path closed it.
        mQuitListener?.onDialogFragmentDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Records in preferences that this back-press dialog has been displayed.
        PrefUtil.setKey("has_show_back_pressed_quit_dialog", true)
    }
}
