/*
 * Adapter for the sort grid, holding a list of DataWrapper items. updateData replaces the whole
 * list and refreshes every row. getItemViewType maps SortBook wrappers to type 0 and all others to
 * 1. onCreateViewHolder builds a SortListHolder only for type 0, so a wrapper of any other kind
 * reaching the grid makes it throw.
 */
package com.daltedex.literaturemodule.book.sort

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseHolder

class SortListAdapter : RecyclerView.Adapter<BaseHolder<DataWrapper>>() {
    var mDatas: MutableList<DataWrapper> = arrayListOf()

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (mDatas[position].kind == DataWrapperKind.SortBook) 0 else 1
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list do not
     * reach the grid.
     */
    fun updateData(datas: List<DataWrapper>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, position: Int) {
        holder.bind(mDatas[position])
    }

    /**
     * Only type 0 has a layout; type 1 falls through to the exception.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<DataWrapper> {
        val inflater = LayoutInflater.from(parent.context)
        var itemView: View
        when (viewType) {
            0 -> {
                itemView = inflater.inflate(R.layout.sort_list_item_holder, parent, false)
                return SortListHolder(itemView)
            }
            else -> throw IllegalArgumentException("wrong holder type !!!")

        }
    }
}
