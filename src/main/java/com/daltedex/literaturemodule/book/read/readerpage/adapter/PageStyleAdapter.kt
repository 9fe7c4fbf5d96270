/*
 * Binds each page background drawable to a swatch item, ticking the one whose position equals the
 * selected PageStyle ordinal and showing a night icon on the first item. The selection stored by
 * setPageStyleChecked shows only once items are bound again.
 */
package com.daltedex.literaturemodule.book.read.readerpage.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.imageloader.module.GlideApp
import com.daltedex.imageloader.utils.CornerTransform
import com.daltedex.library.app.AppMaster
import com.daltedex.library.utils.DimenUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.readerpage.local.PageStyle
import com.daltedex.literaturemodule.book.read.readerpage.local.ReadSettingManager

class PageStyleAdapter (mContext: Context, data: List<Drawable>):
    BaseQuickAdapter<Drawable, BaseViewHolder>(R.layout.item_read_bg, data) {
    /**
     * Compared with adapter positions, so the drawable list must follow the PageStyle constant
     * order; e.g. the style with ordinal 2 ticks the third swatch.
     */
    private var currentChecked = 0

    fun setPageStyleChecked(pageStyle: PageStyle) {
        currentChecked = pageStyle.ordinal
    }

    override fun convert(helper: BaseViewHolder, item: Drawable) {
        if (currentChecked == helper.adapterPosition) {
            helper.getView<TextView>(R.id.read_bg_iv_checked).visibility = View.VISIBLE
        } else {
            helper.getView<TextView>(R.id.read_bg_iv_checked).visibility = View.GONE
        }
        // The ring's stroke drawable follows the global night-mode setting, read afresh at each
        // bind.
        if (ReadSettingManager.get().isNightMode){
           helper.getView<TextView>(R.id.read_bg_iv_checked).background = ContextCompat.getDrawable(mContext, R.drawable.bg_circle_red_stroke_night)
        }else   {
             helper.getView<TextView>(R.id.read_bg_iv_checked).background = ContextCompat.getDrawable(mContext, R.drawable.bg_circle_red_stroke)
        }
        if (helper.adapterPosition == 0) {
            helper.getView<ImageView>(R.id.img_night).visibility = View.VISIBLE
        } else {
            helper.getView<ImageView>(R.id.img_night).visibility = View.GONE
        }
        // Glide center-crops the drawable and rounds its corners with a 20dp radius converted to
        // pixels.
        GlideApp.with(AppMaster.applicationContext).load(item).centerCrop().transform(
            CornerTransform(
                AppMaster.applicationContext,
                DimenUtil.dp2px(20f).toFloat()
            )
        )
            .into(helper.getView<ImageView>(R.id.read_bg_view))
    }
}
