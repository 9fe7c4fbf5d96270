/*
 * Feeds a RecyclerView of DataWrapper items and binds each one through SearchListHolder. Items of
 * kind SearchBook use view type 0; only that type can be inflated.
 */
package com.daltedex.literaturemodule.search

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseHolder

class SearchListAdapter : RecyclerView.Adapter<BaseHolder<DataWrapper>>() {

    var mDatas = mutableListOf<DataWrapper>()

    override fun getItemViewType(position: Int): Int {
        // SearchBook gives type 0 and any other kind gives 1, and onCreateViewHolder turns type 1
        // into an exception.
        return if (mDatas[position].kind == DataWrapperKind.SearchBook) 0 else 1
    }

    override fun getItemCount(): Int = mDatas.size

    /**
     * Copies the caller's elements into this adapter's own list, so later changes to the caller's
     * list are not seen, and then redraws every row.
     */
    fun updateData(datas: List<DataWrapper>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<DataWrapper> {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        return when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.search_book_holder, parent, false)
                SearchListHolder(view)
            }
            else -> throw IllegalArgumentException("wrong holder type !!!")
        }
    }
}
