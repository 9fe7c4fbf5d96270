/*
 * Shows one interest category as a tappable label whose colours reflect its liked state. bind
 * stores the bean, an entrance code and a listener from its untyped arguments and paints the
 * label; onClick, which needs bind to have run first, flips isLike on that bean, repaints and
 * tells the listener the category id and new state.
 */
package com.daltedex.literaturemodule.user.mine.interest.view

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.sort.SortItemBean
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.user.mine.interest.callback.ISelectBookListener

class ReadInterestHolder(itemView: View) : BaseHolder<SortItemBean>(itemView), View.OnClickListener {

    private val mName: TextView = itemView.findViewById(R.id.name)
    private var mSelectBookListener: ISelectBookListener? = null
    /**
     * Null when bind gets a non-Int; only 2 selects the user stat path in onClick, and anything
     * else, null included, selects the guide path.
     */
    private var mEntrance: Int? = 0

    private var itemBean: SortItemBean? = null

    init {
        mName.setOnClickListener(this)
    }

    override fun bind(t: SortItemBean, any0: Any, any1: Any) {

        mSelectBookListener = any1 as? ISelectBookListener
        itemBean = t
        mEntrance = any0 as? Int

        mName.text = itemBean?.Bclassification
        // isLike is asserted non-null; grey on the selectable background means not liked, and
        // white on red means liked.
        if (!itemBean?.isLike!!) {
            mName.setTextColor(ContextCompat.getColor(itemView.context, R.color.grey_720))
            mName.background = ContextCompat.getDrawable(itemView.context, R.drawable.select_bg_read_interest)
        } else {
            mName.setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
            mName.background = ContextCompat.getDrawable(itemView.context, R.drawable.shape_bg_red_radius4)
        }
    }

    override fun onClick(v: View) {
        val bean = itemBean!!

        if (!bean.isLike) {
            mName.setTextColor(ContextCompat.getColor(v.context, R.color.white))
            mName.background = ContextCompat.getDrawable(v.context, R.drawable.shape_bg_red_radius4)
            bean.isLike = true
            // A stat is recorded only on selecting, never on unselecting: entrance 2 logs under
            // path_user, and 0 or null logs under path_guide.
            mSelectBookListener?.onSelect(bean.BclassificationId, true)

            // add stat
            if (mEntrance == null || mEntrance != 2) {
                Stat.record("path_guide", "key_guide", "click_guide_interest_sort_${bean.Bclassification}")
            } else {
                Stat.record("path_user", "key_user", "click_user_interest_sort_${bean.Bclassification}")
            }

        } else {
            mName.setTextColor(ContextCompat.getColor(v.context, R.color.grey_720))
            mName.background = ContextCompat.getDrawable(v.context, R.drawable.select_bg_read_interest)
            bean.isLike = false
            mSelectBookListener?.onSelect(bean.BclassificationId, false)
        }


    }
}
