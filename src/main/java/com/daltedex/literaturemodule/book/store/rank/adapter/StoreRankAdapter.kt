/*
 * Shows one ranking list in a RecyclerView. updateDatas copies the given books into the adapter's
 * own list and redraws every row. Each row is a StoreRankHolder inflated from the ranking row
 * layout and bound to the book at its position.
 */
package com.daltedex.literaturemodule.book.store.rank.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.store.rank.holder.StoreRankHolder
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.base.BaseHolder

class StoreRankAdapter : RecyclerView.Adapter<BaseHolder<BookDetailBean>>() {

    private val mDatas = mutableListOf<BookDetailBean>()

    override fun getItemCount(): Int = mDatas.size

    fun updateDatas(books: List<BookDetailBean>) {
        // Copies the caller's books instead of keeping that list, so later changes to it reach the
        // adapter only through another updateDatas call.
        mDatas.clear()
        mDatas.addAll(books)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder<BookDetailBean>, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<BookDetailBean> =
        StoreRankHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_store_rank, parent, false))


}
