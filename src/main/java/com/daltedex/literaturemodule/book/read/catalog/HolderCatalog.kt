/*
 * RecyclerView row for one chapter. bind restyles the row for the theme, highlights the chapter
 * being read, and keeps the chapter and listener so that a click on the row reports that chapter.
 */
package com.daltedex.literaturemodule.book.read.catalog

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.daltedex.library.utils.ResUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.global.base.BaseHolder

class HolderCatalog(view: View) : BaseHolder<Chapter>(view), View.OnClickListener {
    private val mTitle: TextView
    private val mDivider: View
    private var mChapter: Chapter? = null
    private var mOnClickCatalogListener: OnClickCatalogListener? = null
    /**
     * any0 must be a ReadTheme and any1 an OnClickCatalogListener. super.bind runs first, and
     * every theme except BLACK uses WHITE's background.
     */
    override fun bind(t: Chapter, any0: Any, any1: Any) {
        super.bind(t, any0, any1)
        mChapter = t
        mTitle.text = t.title
        val theme = any0 as ReadTheme
        if (theme == ReadTheme.BLACK) {
            itemView.background = ResUtil.getDrawable(theme.mBackgroundColor)
            mDivider.setBackgroundColor(Color.parseColor("#2a2a2a"))
        } else {
            itemView.background = ResUtil.getDrawable(ReadTheme.WHITE.mBackgroundColor)
            mDivider.setBackgroundColor(Color.parseColor("#eeeeee"))
        }
        mTitle.setTextColor(if (t.mIsCurRead) Color.parseColor("#e45757") else theme.mTextColor)
        mOnClickCatalogListener = any1 as OnClickCatalogListener
    }

    override fun onClick(v: View) {
        // Before the first bind the listener is null, so the safe call skips both the callback and
        // mChapter!!.
        mOnClickCatalogListener?.onClickCatalogChapter(mChapter!!)
    }

    /**
     * Kotlin runs this block at construction even though it follows bind in the source, so the
     * views are found before any bind.
     */
    init {
        mTitle = view.findViewById(R.id.holder_catalogue_title)
        mDivider = view.findViewById(R.id.holder_catalogue_divider)
        view.setOnClickListener(this)
    }
}
