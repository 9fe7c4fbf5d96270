/*
 * Feeds a RecyclerView from a list of DataWrapper items. getItemViewType maps Choice items to type
 * 0, onCreateViewHolder inflates that type as a ChoiceHolder, and onBindViewHolder passes each
 * item to its holder's bind.
 */
package com.daltedex.literaturemodule.book.store.choice

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseHolder

class ChoiceAdapter : RecyclerView.Adapter<BaseHolder<DataWrapper>>() {
    var mDatas: MutableList<DataWrapper> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<DataWrapper> {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            0 -> {
                val view = inflater.inflate(R.layout.choice_list_item_holder, parent, false)
                return ChoiceHolder(view)
            }
            else -> throw IllegalArgumentException("wrong holder type !!!")
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, position: Int) {
        holder.bind(mDatas[position])
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    /**
     * Any other kind maps to type 1, which onCreateViewHolder rejects with an
     * IllegalArgumentException, so the list may hold only Choice items.
     */
    override fun getItemViewType(i: Int): Int {
        return if (mDatas[i].kind === DataWrapperKind.Choice) {
            0
        } else {
            1
        }
    }

    /**
     * Copies the given items into mDatas instead of keeping the caller's list, then redraws every
     * row.
     */
    fun updateData(datas: MutableList<DataWrapper>) {
        mDatas.clear()
        mDatas.addAll(datas)
        notifyDataSetChanged()
    }
}
