/*
 * Holds the recommendation divider row, whose child button calls onChange on the
 * IBookDetailCallback carried in the bound wrapper. Taps that ClickUtil.isFastClick(500) flags are
 * ignored, and a tap before any bind does nothing because the callback is still null.
 */
package com.daltedex.literaturemodule.book.detail.holder

import android.view.View

import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.ClickUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.IBookDetailCallback
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder

class BookDetailDividerHolder(view: View) : BaseHolder<DataWrapper>(view),
    View.OnClickListener {

    private var mIBookDetailCallback: IBookDetailCallback? = null

    init {
        // Only this child view is clickable, not the whole row.
        view.findViewById<View>(R.id.holder_book_recommend_other).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        if (ClickUtil.isFastClick(500)) return
        mIBookDetailCallback?.let {
            // The stat is recorded only when a callback is present.
            Stat.record("path_book_detail", "key_book_detail", "click_book_detail_change")
            mIBookDetailCallback!!.onChange(view)
        }
    }

    override fun bind(dataWrapper: DataWrapper) {
        super.bind(dataWrapper)
        // The wrapper's payload must be an IBookDetailCallback or this cast throws.
        mIBookDetailCallback = dataWrapper.any as IBookDetailCallback
    }


}
