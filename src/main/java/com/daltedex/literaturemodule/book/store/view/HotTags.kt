/*
 * A LinearLayout that shows up to six tag tiles, each on a fixed pastel background. The public
 * bindView shows or hides the whole block and each of the six slots. The private bindView sizes a
 * slot, fills its title and image, stores the TagInfoBean in the view's tag and makes this view
 * its click listener. onClick reads that bean back, opens the tag's ranking page and records a
 * stat built from the position saved during binding.
 */
package com.daltedex.literaturemodule.book.store.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseViewHolder
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ScreenUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.sort.rank.BookSortRankEntrance
import com.daltedex.literaturemodule.data.net.module.store2.BookCityBean
import com.daltedex.literaturemodule.data.net.module.store2.TagInfoBean
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.utils.ImageUtil
import com.google.android.flexbox.FlexboxLayout

import java.util.HashMap

class HotTags : LinearLayout, View.OnClickListener {


    /**
     * Saved by the public bindView and read by onClick to build key_label_location.
     */
    private var mPosition = -1
    /**
     * One background per slot, by index 0 to 5, matching the six slots item1 to item6.
     */
    private val colorList: List<String> = listOf(
            "#fff4f8",
            "#fff5f0",
            "#fff9ec",
            "#effbef",
            "#effbfb",
            "#f4f4fd"
    )

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        View.inflate(context, R.layout.holder_book_store_hot_tags_layout, this)
    }

    fun bindView(helper: BaseViewHolder, data: BookCityBean) {
        mPosition = data.position
        val tagInfo = data.tagsInfo
        helper.setText(R.id.tv_item_title, data.title)
        val size = tagInfo.size

        // An empty tag list hides the whole block. This is why slot item1 has no else branch
        // below.
        if (size == 0) {
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
        }

        when {
            size > 0 -> {
                val item1 = helper.getView<View>(R.id.item1)
                item1.setBackgroundColor(Color.parseColor(colorList[0]))
                val tagInfoBean = data.tagsInfo[0]
                bindView(item1, tagInfoBean)
            }
        }

        when {
            // Slots past the list size are hidden with setGone(id, false), and any tags past the
            // sixth are never shown. For example, with 4 tags, items 1 to 4 are bound and items 5
            // and 6 are hidden.
            size > 1 -> {
                val item1 = helper.getView<View>(R.id.item2)
                item1.setBackgroundColor(Color.parseColor(colorList[1]))
                val tagInfoBean = data.tagsInfo[1]
                bindView(item1, tagInfoBean)
            }
            else -> helper.setGone(R.id.item2, false)
        }

        when {
            size > 2 -> {
                val item1 = helper.getView<View>(R.id.item3)
                item1.setBackgroundColor(Color.parseColor(colorList[2]))
                val tagInfoBean = data.tagsInfo[2]
                bindView(item1, tagInfoBean)
            }
            else -> helper.setGone(R.id.item3, false)
        }

        when {
            size > 3 -> {
                val item1 = helper.getView<View>(R.id.item4)
                item1.setBackgroundColor(Color.parseColor(colorList[3]))
                val tagInfoBean = data.tagsInfo[3]
                bindView(item1, tagInfoBean)
            }
            else -> helper.setGone(R.id.item4, false)
        }

        when {
            size > 4 -> {
                val item1 = helper.getView<View>(R.id.item5)
                item1.setBackgroundColor(Color.parseColor(colorList[4]))
                val tagInfoBean = data.tagsInfo[4]
                bindView(item1, tagInfoBean)
            }
            else -> helper.setGone(R.id.item5, false)
        }

        when {
            size > 5 -> {
                val item1 = helper.getView<View>(R.id.item6)
                item1.setBackgroundColor(Color.parseColor(colorList[5]))
                val tagInfoBean = data.tagsInfo[5]
                bindView(item1, tagInfoBean)
            }
            else -> helper.setGone(R.id.item6, false)
        }
    }

    /**
     * Casts the slot's layout params to FlexboxLayout.LayoutParams, so each slot must sit inside a
     * FlexboxLayout.
     */
    private fun bindView(view: View, bean: TagInfoBean) {
        val layoutParams = view.layoutParams
        layoutParams as FlexboxLayout.LayoutParams
        var marginStart = layoutParams.marginStart
        // Three tags per row
        layoutParams.width = (ScreenUtil.getScreenWidth() - paddingLeft * 2 - marginStart * 6) / 3
        view.layoutParams = layoutParams
        // onClick reads this bean back from the tag.
        view.tag = bean
        view.setOnClickListener(this)
        // Undoes an earlier setGone when a recycled view is bound again with more tags.
        view.visibility = View.VISIBLE
        val titleTv = view.findViewById<TextView>(R.id.tv_tags_title)
        titleTv.text = bean.name
        val cover = view.findViewById<ImageView>(R.id.iv_cover)
        ImageUtil.load(bean.imageUrl, cover)
    }

    override fun onClick(v: View) {
        // The cast holds because this listener is only attached in the private bindView, which
        // always sets the tag to a TagInfoBean.
        val bean = v.tag as TagInfoBean
        IntentHelper.toHotTag(context, BookSortRankEntrance(bean.id, bean.name))

        val hashMap = HashMap<String, Any>()
        // With mPosition 3 the value is "num_3".
        hashMap["key_label_location"] = "num_$mPosition"
        hashMap["key_label_click"] = bean.id
        Stat.record("path_new_store", hashMap)
        Stat.realTimeSend()
    }
}
