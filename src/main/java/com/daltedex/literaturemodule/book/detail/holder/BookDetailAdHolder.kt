/*
 * Draws one ad item in the book detail list and reports its exposure and clicks to AdEventManager
 * under the chapter detail ad type. bind takes the AD from the CommercialDetailAdChapter carried
 * in the wrapper. It fills the icon, description, title and an action label from that AD, then
 * makes the whole item the click target. onClick reports the AD stored by the latest bind.
 */
package com.daltedex.literaturemodule.book.detail.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.ads.platform.AD
import com.daltedex.dialer.commercial.strategy.handler.AdEventManager
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.commercial.AdsConst
import com.daltedex.literaturemodule.commercial.helper.CommercialDetailAdChapter
import com.daltedex.literaturemodule.commercial.util.AdStatusUtil
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class BookDetailAdHolder(view: View) : BaseHolder<DataWrapper>(view),
    View.OnClickListener {

    private val mImage: ImageView = view.findViewById(R.id.image)
    private val mContent: TextView = view.findViewById(R.id.content)
    private val mSource: TextView = view.findViewById(R.id.source)
    private val mAction: TextView = view.findViewById(R.id.action)
    /**
     * Reassigned on every bind; null when the presenter holds no ad.
     */
    private var mAd: AD? = null

    private var mView = view

    override fun onClick(v: View) {
        AdEventManager.getInstance().notifyAdClick(AdsConst.TYPE_CHAPTER_DETAIL_ADS, mView, mAd)
        AdStatusUtil.isClickInAppAd = true
    }

    override fun bind(dataWrapper: DataWrapper) {
        super.bind(dataWrapper)
        // The wrapper's payload must be a CommercialDetailAdChapter or this cast throws.
        mAd = (dataWrapper.any as CommercialDetailAdChapter).ad
        // With no ad, the views keep whatever an earlier bind of this recycled holder put in them.
        mAd?.let {
            val icon = mAd!!.iconUrl
            ImageUtil.load(icon, mImage)
            mContent.text = mAd!!.desc
            mSource.text = mAd!!.title

            // App ads get one action text and all other ads get the other.
            if (mAd!!.isApp) {
                mAction.text = "立即下载"
            } else {
                mAction.text = "查看详情"
            }
        }
        mView.setOnClickListener(this)
        // Exposure is reported on every bind, including rebinds after scrolling and binds where
        // mAd is null.
        AdEventManager.getInstance().notifyAdExpose(AdsConst.TYPE_CHAPTER_DETAIL_ADS, mView, mAd)
    }
}
