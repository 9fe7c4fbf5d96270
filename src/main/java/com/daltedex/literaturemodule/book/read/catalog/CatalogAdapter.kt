/*
 * Holds chapters for a RecyclerView catalog and binds each one through HolderCatalog with the
 * current theme and click listener. updateData must run before any row is bound, because binding
 * reads the theme and listener with !!. After that, notifyCurChapter, notifyReadTheme and reverse
 * change the stored list or theme and redraw every row.
 */
package com.daltedex.literaturemodule.book.read.catalog

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.read.theme.ReadTheme
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.global.base.BaseHolder

class CatalogAdapter : RecyclerView.Adapter<BaseHolder<Chapter>>() {
    private val mDatas = mutableListOf<Chapter>()
    private var mTheme: ReadTheme? = null
    private var mOnClickCatalogListener: OnClickCatalogListener? = null

    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): BaseHolder<Chapter> {
        return HolderCatalog(LayoutInflater.from(parent.context).
                inflate(R.layout.holder_catalogue, parent, false))
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: BaseHolder<Chapter>, position: Int) {
        // Passes the theme as any0 and the listener as any1, which is the order HolderCatalog.bind
        // casts them in.
        return holder.bind(mDatas[position], mTheme!!, mOnClickCatalogListener!!)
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
            // Only chapters whose id matches are flagged. For example, ids 1, 2, 3 with chapterId
            // 2 flag just the second, and an id with no match clears every flag.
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
        mDatas.reverse()
        notifyDataSetChanged()
    }
}
