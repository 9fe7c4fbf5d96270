/*
 * Shows up to three points-store entries as tappable rows plus a "look more" link, and sends taps
 * to the points-redeem or lottery screens while recording stat events. updateView rebuilds the
 * rows and stores each PointsStoreInfo as its row's tag. onClick reads that tag back and branches
 * on the entry's type. mFromTag is forwarded to every destination screen, so it should be set
 * before the user taps.
 */
package com.daltedex.literaturemodule.reward.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ResUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.welfare.PointsStoreInfo
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.utils.ImageUtil

class PointsStoreLayout @JvmOverloads constructor(
        context: Context?, attrs: AttributeSet?
) : FrameLayout(context, attrs), View.OnClickListener {

    private var mLineContainer: LinearLayout? = null
    private lateinit var mLookMore: TextView
    /**
     * Forwarded unchanged to toPointsRedeem and toLottery from both the rows and the "look more"
     * link.
     */
    var mFromTag = -1


    init {
        inflate(context, R.layout.reward_points_store_view, this)

        mLineContainer = findViewById(R.id.ll_store_container)
        mLookMore = findViewById(R.id.tv_look_more)
        mLookMore.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                IntentHelper.toPointsRedeem(v.context, mFromTag)
                Stat.record("PATH_REWARD_V3", "key_welfare_center_go_more", "click")
            }
        })
    }


    override fun onClick(view: View?) {
        if (view == null) return
        // This listener is attached only to rows built in updateView, each tagged with its
        // PointsStoreInfo, so the cast matches.
        val pointsStoreInfo = view.tag as PointsStoreInfo
        when (pointsStoreInfo.type) {

            //type 类型 6--积分兑换 7--抽奖
            6 -> {
                IntentHelper.toPointsRedeem(view.context, mFromTag)
                val title = pointsStoreInfo.title
                // A title containing the free-ad text records the free-ad event and any other
                // title records the exchange event; types other than 6 and 7 do nothing.
                if (title.contains("免广告特权")) {
                    Stat.record("PATH_REWARD_V3", "key_welfare_center_go_free_ad", "click")
                } else {
                    Stat.record("PATH_REWARD_V3", "key_welfare_center_go_exchange_pieces", "click")

                }
            }
            7 -> {
                IntentHelper.toLottery(view.context, mFromTag)
                Stat.record("PATH_REWARD_V3", "key_welfare_center_go_lottery", "click")
            }
        }

    }

    fun updateView(storeInfo: List<PointsStoreInfo>) {
        // take(3) keeps at most the first three entries; a shorter list gives fewer rows, and an
        // empty one just clears the container.
        val list = storeInfo.take(3)
        mLineContainer?.removeAllViews()
        val size = list.size
        for (i in 0 until size) {
            val pointsStoreInfo = list[i]
            val taskItem = LayoutInflater.from(context).inflate(R.layout.item_points_store_layout, mLineContainer, false)
            val iconView = taskItem.findViewById<ImageView>(R.id.iv_icon)
            ImageUtil.load(pointsStoreInfo.showImage, iconView)
            val ivHot = taskItem.findViewById<ImageView>(R.id.iv_hot)
            // Lottery entries (type 7) get the hot badge and the A_000076 label, and every other
            // type gets A_000077 without the badge.
            ivHot.visibility = if (pointsStoreInfo.type == 7) VISIBLE else GONE
            val titleView = taskItem.findViewById<TextView>(R.id.tv_title)
            titleView.text =pointsStoreInfo.title
            val redeemCtaView = taskItem.findViewById<TextView>(R.id.tv_redeem)
            val cta = if (pointsStoreInfo.type == 7) R.string.A_000076 else R.string.A_000077
            redeemCtaView.text= ResUtil.getString(cta)

            taskItem.setTag(pointsStoreInfo)
            taskItem.setOnClickListener(this)
            mLineContainer?.addView(taskItem)
        }
    }
}
