/*
 * Shows a book's chapters as a single-type list, one BookDetailCatalogHolder per ChapterBean.
 * Every holder receives the ICatalogCallback given at construction. updateData replaces the
 * chapters wholesale and reverse flips their order in place; both notify that the whole set
 * changed.
 */
package com.daltedex.literaturemodule.book.detail.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.ICatalogCallback
import com.daltedex.literaturemodule.book.detail.holder.BookDetailCatalogHolder
import com.daltedex.literaturemodule.data.net.module.book.ChapterBean
import com.daltedex.literaturemodule.global.base.BaseHolder

class BookDetailCatalogAdapter constructor(private val mICatalogCallback: ICatalogCallback) :
    RecyclerView.Adapter<BaseHolder<ChapterBean>>() {
    private val mDatas: MutableList<ChapterBean> = mutableListOf()

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): BaseHolder<ChapterBean> {
        return BookDetailCatalogHolder(
            LayoutInflater.from(viewGroup.context).inflate(
                R.layout.holder_book_catalog,
                viewGroup,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Each call flips the current order, so two calls restore it; an empty list returns without
     * notifying.
     */
    fun reverse() {
        if (mDatas.isEmpty()) return
        mDatas.reverse()
        notifyDataSetChanged()
    }

    fun updateData(chapters: List<ChapterBean>) {
        mDatas.clear()
        mDatas.addAll(chapters)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder<ChapterBean>, i: Int) {
        // Uses the two-argument bind so that the holder receives the callback along with the
        // chapter.
        holder.bind(mDatas[i], mICatalogCallback)
    }

}
