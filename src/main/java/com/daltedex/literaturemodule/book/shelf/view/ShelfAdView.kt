/*
 * Shows a native ad as a shelf row and reports exposure and clicks. The init block inflates
 * holder_shelf_ad into this view. bindView reads the AD from the wrapper, fills the title and
 * image through the holder and reports exposure. onClick reports the click for the AD stored in
 * mAd, so bindView must run before any click.
 */
package com.daltedex.literaturemodule.book.shelf.view

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.ads.platform.AD
import com.daltedex.dialer.commercial.AdsUtils
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.shelf.model.ShelfDataWrapper
import com.daltedex.literaturemodule.commercial.AdsConst
import com.daltedex.literaturemodule.commercial.model.RefreshShelf
import com.daltedex.literaturemodule.commercial.util.AdStatusUtil
import com.daltedex.literaturemodule.utils.ImageUtil

class ShelfAdView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), View.OnClickListener {

    /**
     * Holds the ad from the most recent bindView; onClick reports this ad.
     */
    private var mAd: AD? = null

    init {
        View.inflate(context, R.layout.holder_shelf_ad, this)
    }

    fun bindView(helper: BaseViewHolder, t: ShelfDataWrapper) {
        // t.any must hold an AD, or this cast throws.
        mAd = t.any as AD

        // The title is HTML: a small coloured label in a font tag, then the ad title.
        // Html.fromHtml turns it into styled text.
        val titleText = ("<font color='#d3d3d3'><small>[广告]</small></font>" + mAd!!.title)
        val imageView = helper.getView<ImageView>(R.id.holder_shelf_ad_image)
        helper.getView<TextView>(R.id.holder_shelf_ad_title).setText(Html.fromHtml(titleText))

        ImageUtil.load(mAd!!.imageUrl!!, imageView)
        // The listener goes on the holder's item view, so a tap anywhere on the row reaches
        // onClick.
        helper.itemView.setOnClickListener(this)
        // onExposed is called only when isTouTiaoAd is true. The AdEventManager exposure notice
        // below is sent for every ad.
        if (AdsUtils.isTouTiaoAd(mAd)) {
            mAd!!.onExposed(helper.itemView)
        }

        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_SHELF_NATIVE_ADS, this@ShelfAdView, mAd)
    }

    override fun onClick(v: View) {
        AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_SHELF_NATIVE_ADS, this@ShelfAdView, mAd)
        // Posting RefreshShelf lets subscribers refresh the shelf after an ad click.
        RxBus.getIns().post(RefreshShelf())
        Stat.record("path_shelf", "key_shelf", "shelf_ad_click")
        AdStatusUtil.isClickInAppAd = true
    }
}
