/*
 * A chapter row for the ListView catalog: a LinearLayout that inflates holder_catalogue into
 * itself and is restyled by bind each time it is reused. A click anywhere on the row is reported
 * to the listener, together with the chapter that was last bound.
 */
package com.daltedex.literaturemodule.book.read.catalog

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.daltedex.library.utils.ResUtil
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.data.db.entity.Chapter

class CatalogItem(context: Context) : LinearLayout(context), View.OnClickListener {
    private var mChapter: Chapter? = null
    private var mTitle: TextView
    private val mDivider: View
    private var mOnClickCatalogListener: OnClickCatalogListener? = null

    init {
        View.inflate(context, R.layout.holder_catalogue, this)
        mTitle = findViewById(R.id.holder_catalogue_title)
        mDivider = findViewById(R.id.holder_catalogue_divider)
        setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Before the first bind the listener is null, so the safe call skips the callback and
        // mChapter!! is never evaluated.
        mOnClickCatalogListener?.onClickCatalogChapter(mChapter!!)
    }

    /**
     * any0 must be a ReadTheme and any1 an OnClickCatalogListener, or the casts throw. Every theme
     * other than BLACK falls back to WHITE's background.
     */
    fun bind(t: Chapter, any0: Any, any1: Any) {
        mChapter = t
        mTitle.text = t.title
        val theme = any0 as ReadTheme
        if (theme == ReadTheme.BLACK) {
            background = ResUtil.getDrawable(theme.mBackgroundColor)
            mDivider.setBackgroundColor(Color.parseColor("#2a2a2a"))
        } else {
            background = ResUtil.getDrawable(ReadTheme.WHITE.mBackgroundColor)
            mDivider.setBackgroundColor(Color.parseColor("#eeeeee"))
        }
        // The chapter currently being read gets a fixed title color; all other chapters take the
        // passed theme's text color.
        mTitle.setTextColor(if (t.mIsCurRead) Color.parseColor("#e45757") else theme.mTextColor)
        mOnClickCatalogListener = any1 as OnClickCatalogListener
    }
}
