/*
 * Binds each ExchangeRulesBean to a reward_redeem_points_item row. The row shows the subtitle and
 * title, shows at most one of two tag images depending on the item's tips, and passes taps on the
 * exchange image to the onClick listener. The listener is read at tap time, so the host can set or
 * replace it after the adapter is built.
 */
package com.daltedex.literaturemodule.reward.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.ExchangeRulesBean

class ExchangeAdapter(exchangeList: List<ExchangeRulesBean>) :
    BaseQuickAdapter<ExchangeRulesBean, BaseViewHolder>(R.layout.reward_redeem_points_item, exchangeList) {
    var onClick: onClickListener? = null
    override fun convert(helper: BaseViewHolder, item: ExchangeRulesBean) {
        helper.setText(R.id.item_points, item.subtitle)
        helper.setText(R.id.item_title, item.title)
        var newUserTag = helper.getView<ImageView>(R.id.item_new_user_tag)
        var hotTag = helper.getView<ImageView>(R.id.item_hot_tag)
        // Empty tips, or tips that match neither literal, hide both tags. Every branch sets both
        // views, so a recycled row never keeps a tag from an earlier item.
        if (TextUtils.isEmpty(item.tips)) {
            newUserTag.visibility = View.GONE
            hotTag.visibility = View.GONE
        } else if ("新用户专享" == item.tips) {
            newUserTag.visibility = View.VISIBLE
            hotTag.visibility = View.GONE
        } else if ("热门" == item.tips) {
            newUserTag.visibility = View.GONE
            hotTag.visibility = View.VISIBLE
        } else {
            newUserTag.visibility = View.GONE
            hotTag.visibility = View.GONE
        }

        var exchangeImag = helper.getView<ImageView>(R.id.exchange_imag)
        // A new listener is set on each bind, so a tap always reports the item the row currently
        // shows.
        exchangeImag.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onClick?.onClick(v, item)
            }
        })
    }

    interface onClickListener {
        fun onClick(view: View, item: ExchangeRulesBean)
    }
}
