/*
 * Shows BookDetailBean rows in a RecyclerView and picks, item by item, between a regular rank row
 * and a bottom row. getItemViewType marks an item as type 1 when its bookDesc equals "bottom".
 * onCreateViewHolder turns that type into the matching holder, and onBindViewHolder passes each
 * item to its holder's bind.
 */
package com.daltedex.literaturemodule.book.sort.adapter.sort

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.sort.holder.BookTotalRankBottomHolder
import com.daltedex.literaturemodule.book.sort.holder.SortRankHolder
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.base.BaseHolder

class BookTotalRankAdapter : RecyclerView.Adapter<BaseHolder<BookDetailBean>>() {

    var mDatas = mutableListOf<BookDetailBean>()

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun getItemViewType(position: Int): Int {
        // Example: a bookDesc of "bottom" gives type 1 and a BookTotalRankBottomHolder; any other
        // text, including null, gives 0.
        return if (mDatas[position].bookDesc == "bottom") 1 else 0
    }

    /**
     * Replaces the whole list and redraws every row; the caller's items are copied into mDatas and
     * the caller's list itself is not kept.
     */
    fun updateData(datas: List<BookDetailBean>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder<BookDetailBean>, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<BookDetailBean> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                SortRankHolder(inflater.inflate(R.layout.holder_book_total_rank, parent, false))
            }
            1 -> {
                BookTotalRankBottomHolder(inflater.inflate(R.layout.holder_book_total_rank_bottom, parent, false))
            }
            else -> throw IllegalArgumentException("wrong holder type !!!")
        }
    }
}
