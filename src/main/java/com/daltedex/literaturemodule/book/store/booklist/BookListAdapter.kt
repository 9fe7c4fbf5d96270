/*
 * Adapter for a flat list of DataWrapper items. The header image item gets view type 1 and every
 * other item gets type 0. Each holder binds its own wrapper. updateData replaces the whole list
 * and redraws every row.
 */
package com.daltedex.literaturemodule.book.store.booklist

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseHolder

class BookListAdapter : RecyclerView.Adapter<BaseHolder<DataWrapper>>() {
    var mDatas: MutableList<DataWrapper> = mutableListOf()
    override fun getItemCount(): Int = mDatas.size
    /**
     * Only the BookListImg kind maps to the header type; all other kinds, including BookList rows,
     * use the book row layout.
     */
    override fun getItemViewType(position: Int): Int =
            if (mDatas[position].kind == DataWrapperKind.BookListImg) 1 else 0

    fun updateData(datas: List<DataWrapper>) {
        // Clearing and refilling the list keeps the same list object.
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<DataWrapper> {
        val holder = LayoutInflater.from(parent.context).run {
            // viewType comes only from getItemViewType, so only 0 and 1 occur here.
            when (viewType) {
                0 -> BookListHolder(inflate(R.layout.holder_book_list, parent, false))
                1 -> BookListTopHolder(inflate(R.layout.holder_book_list_top, parent, false))
                else -> throw IllegalArgumentException("wrong holder type !!!")
            }
        }
        return holder
    }
}
