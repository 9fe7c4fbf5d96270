/*
 * Shows a drop-down popup under an anchor view with two entries, reading record and shelf edit.
 * The window is built once in init. show and dismiss only toggle it, and each checks the current
 * state first, so repeated calls do nothing. A click on either entry opens its screen, records a
 * stat and closes the popup.
 */
package com.daltedex.literaturemodule.book.shelf

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.shelf.edit.ShelfEditEntrance
import com.daltedex.literaturemodule.global.IntentHelper

class ShelfMenu(private val mAnchor: View, activity: Activity) : View.OnClickListener {
    private var mView: View? = null
    private var mPopupWindow: PopupWindow? = null

    init {
        initPopWindow(activity)
    }

    private fun initPopWindow(activity: Activity) {
        mView = LinearLayout.inflate(activity, R.layout.pop_shelf_menu, null)
        mPopupWindow = PopupWindow(mView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        // Measures the content with unspecified size before the window is ever shown.
        mPopupWindow!!.contentView.measure(0, 0)
        mPopupWindow!!.contentView.setPadding(18, 0, 18, 0)
        mPopupWindow!!.isTouchable = true
        mPopupWindow!!.isOutsideTouchable = true
        mPopupWindow!!.setBackgroundDrawable(BitmapDrawable(activity.resources, null as Bitmap?))
        mPopupWindow!!.contentView.isFocusableInTouchMode = true
        mPopupWindow!!.isFocusable = true
        mView!!.findViewById<View>(R.id.tv_reading_record).setOnClickListener(this)
        mView!!.findViewById<View>(R.id.tv_shelf_edit).setOnClickListener(this)
    }

    fun dismiss() {
        if (mPopupWindow?.isShowing == true) {
            mPopupWindow?.dismiss()
        }
    }

    /**
     * A click on any other view id only dismisses the popup.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_reading_record -> {
                IntentHelper.toReadingRecord(v.context)
                Stat.record("path_reading_record", "key_top_menu_record", "click")
            }
            R.id.tv_shelf_edit -> {
                IntentHelper.toShelfEdit(v.context, ShelfEditEntrance())
                Stat.record("path_reading_record", "key_top_menu_edit", "click")
            }
        }
        dismiss()
    }

    fun show() {
        if (mPopupWindow?.isShowing == false) {
            // Aligned to the anchor's end edge with no offset.
            mPopupWindow?.showAsDropDown(mAnchor, 0, 0, Gravity.END)
        }
    }
}
