/*
 * Shows a small popup menu under an anchor view, whose one handled entry reports a reading error.
 * The popup is built once in the constructor; show then picks a light or night background to match
 * the reader setting and drops the popup below the anchor. Any click records nothing but for the
 * report entry, where it records a statistic and calls the callback, and every click then
 * dismisses the popup.
 */
package com.daltedex.literaturemodule.book.read.readerpage

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.readerpage.local.ReadSettingManager

class ReadReport(
        /**
         * 绑定pop的控件
         */
        private val mAnchor: View, activity: Context, callback: Callback) : View.OnClickListener {

    private lateinit var mPopupWindow: PopupWindow
    /**
     * Public and nullable; a null callback just skips the report while the popup still closes.
     */
    var mCallback: Callback? = null

    private lateinit var mView: View
    private lateinit var llContent: LinearLayout
    private lateinit var mArrow: ImageView
    private lateinit var mContext: Context

    interface Callback {
        fun report()
    }

    init {
        initPopWindow(activity)
        mCallback = callback
        mContext = activity
    }

    private fun initPopWindow(context: Context) {
        mView = LinearLayout.inflate(context, R.layout.layout_read_mune, null)

        mPopupWindow = PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        // Zero width and height specs are MeasureSpec.UNSPECIFIED, so the content is measured at
        // its own wanted size.
        mPopupWindow.contentView.measure(0, 0)
        mPopupWindow.contentView.setPadding(18, 0, 18, 0)

        mPopupWindow.isTouchable = true
        mPopupWindow.isOutsideTouchable = true
        // An empty bitmap drawable gives the window a background, which older platform versions
        // need before outside touches dismiss it.
        mPopupWindow.setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        mPopupWindow.contentView.isFocusableInTouchMode = true
        mPopupWindow.isFocusable = true

        mView.findViewById<View>(R.id.tv_reading_report).setOnClickListener(this)

        llContent = mView.findViewById(R.id.ll_content)
        mArrow = mView.findViewById(R.id.iv_triangle)
    }

    /**
     * Does nothing while already showing; the popup opens 30 px below the anchor, aligned to its
     * end edge.
     */
    fun show() {
        if (!mPopupWindow.isShowing) {
            if (ReadSettingManager.get().isNightMode) {
                llContent.background = ContextCompat.getDrawable(mContext, R.drawable.shape_bg_dark_radius8)
                mArrow.setColorFilter(Color.parseColor("#4a4a4a"))
            } else {
                llContent.background = ContextCompat.getDrawable(mContext, R.drawable.shape_bg_white_radius8)
                mArrow.setColorFilter(ContextCompat.getColor(mContext, R.color.white))
            }
            mPopupWindow.showAsDropDown(mAnchor, 0, 30, Gravity.END)
        }
    }

    fun dismiss() {
        if (mPopupWindow.isShowing) {
            mPopupWindow.dismiss()
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_reading_report) {
            //阅读器点举报
            Stat.record("path_read", "key_error_feedback", "click")
            mCallback?.report()
        }
        dismiss()
    }
}
