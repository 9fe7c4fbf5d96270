/*
 * Holder for one sort cell. It shows the classification name and up to two cover images, and opens
 * the rank screen for that classification when tapped. bind stores the current SortItemBean, and
 * the click listener, set once in init, reads it at click time. A recycled cell therefore always
 * acts on the item bound most recently. A click before any bind throws on the !!.
 */
package com.daltedex.literaturemodule.book.sort

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.DeviceUtils
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.sort.rank.BookSortRankEntrance
import com.daltedex.literaturemodule.data.net.module.sort.SortItemBean
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class SortListHolder(itemView: View) : BaseHolder<DataWrapper>(itemView) {
    var mBookImg1: ImageView? = null
    var mBookImg2: ImageView? = null
    var mName: TextView? = null
    var mSortItemBean: SortItemBean? = null

    init {
        mBookImg1 = itemView.findViewById(R.id.image1)
        mName = itemView.findViewById(R.id.name)
        mBookImg2 = itemView.findViewById(R.id.image2)
        // Each tap opens the rank screen with the classification id and name and records a stat
        // event whose key ends with that id, for example click_sort_item_7 for id 7.
        itemView.setOnClickListener {
            IntentHelper.toBookSortRank(it.context, BookSortRankEntrance(mSortItemBean!!.BclassificationId, mSortItemBean!!.Bclassification))
            Stat.record("path_sort", "key_sort", "click_sort_item_${mSortItemBean!!.BclassificationId}")
        }
    }

    override fun bind(data: DataWrapper) {
        // Wrappers of any other kind leave the cell exactly as it was.
        if (data.kind == DataWrapperKind.SortBook) {
            // Throws ClassCastException if a SortBook wrapper carries something other than a
            // SortItemBean.
            mSortItemBean = data.any as SortItemBean
            val imgUrlList = mSortItemBean?.showBookCoverImageList
            mName?.text = mSortItemBean!!.Bclassification
            // With no covers the recycled cell's old images are cleared before returning.
            if (imgUrlList == null || imgUrlList.isEmpty()) {
                mBookImg1?.setImageDrawable(null)
                mBookImg2?.setImageDrawable(null)
                return
            }
            // The first URL goes to image1 at 38×51 dp and the second to image2 at 32×42 dp; with
            // three URLs the third is not shown.
            if (imgUrlList.size >= 1) {
                ImageUtil.load(itemView.context, imgUrlList[0], mBookImg1, DeviceUtils.dip2px(38), DeviceUtils.dip2px(51))
            }
            if (imgUrlList.size >= 2) {
                ImageUtil.load(itemView.context, imgUrlList[1], mBookImg2, DeviceUtils.dip2px(32), DeviceUtils.dip2px(42))
            }
        }
    }
}
