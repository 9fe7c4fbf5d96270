/*
 * Backs the ListView catalog: it holds the chapters, theme and click listener, and builds or
 * reuses a CatalogItem for each row in getView. updateData must run before any row is drawn,
 * because getView reads the theme and listener with !!.
 */
package com.daltedex.literaturemodule.book.read.catalog

import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter

import com.daltedex.library.app.AppMaster
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.data.db.entity.Chapter

class CatalogListAdapter : BaseAdapter() {
    private val mDatas = mutableListOf<Chapter>()
    private var mTheme: ReadTheme? = null
    private var mOnClickCatalogListener: OnClickCatalogListener? = null

    override fun getCount(): Int {
        return mDatas.size
    }

    override fun getItem(position: Int): Any {
        return mDatas[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are positions, so after reverse a given chapter reports a different id.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var item = convertView
        // Reuses convertView only as a CatalogItem. New rows are built with the application
        // context, not the parent's context.
        item = if (item == null) {
            CatalogItem(AppMaster.applicationContext)
        } else {
            convertView as CatalogItem
        }
        item.bind(mDatas[position], mTheme!!, mOnClickCatalogListener!!)
        return item
    }

    fun updateData(chapters: List<Chapter>, listener: OnClickCatalogListener, theme: ReadTheme) {
        mOnClickCatalogListener = listener
        mDatas.clear()
        mDatas.addAll(chapters)
        notifyDataSetChanged()
        mTheme = theme

    }

    fun notifyCurChapter(chapterId: Long) {
        for (i in 0 until mDatas.size) {
            mDatas[i].mIsCurRead = (mDatas[i].chapterId == chapterId)
        }
        notifyDataSetChanged()
    }

    fun notifyReadTheme(theme: ReadTheme) {
        mTheme = theme
        notifyDataSetChanged()
    }

    fun reverse() {
        if (mDatas.isEmpty()) {
            return
        }
        // Reverses in place, e.g. [a, b, c] becomes [c, b, a]. An empty list returns early without
        // a redraw.
        mDatas.reverse()
        notifyDataSetChanged()
    }
}
