/*
 * Shows reading-record rows in a RecyclerView through an AsyncListDiffer, which diffs each
 * submitted list against the current one and dispatches the row changes. Every mutation copies the
 * data into a new list before submitting, because the differ ignores a list instance it already
 * holds. All reads go through currentList. readRecordCallback is handed to each holder when it is
 * created, and it is also told when a removal leaves the list empty.
 */
package com.daltedex.literaturemodule.user.mine.record

import android.support.v7.recyclerview.extensions.AsyncListDiffer
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.user.mine.record.callback.DiffUtilItemCallback
import com.daltedex.literaturemodule.user.mine.record.callback.IReadRecordCallback

class ReadingRecordAdapter : RecyclerView.Adapter<BaseHolder<DataWrapper>>() {

    private val mDiffer = AsyncListDiffer(this, DiffUtilItemCallback())
    /**
     * Set this before any holder is created, because onCreateViewHolder passes the current value
     * into each new holder.
     */
    var readRecordCallback: IReadRecordCallback? = null

    fun clear() {
        // Submitting null makes currentList empty, so getItemCount returns 0.
        mDiffer.submitList(null)
    }

    override fun getItemCount() = mDiffer.currentList.size

    // Reading record items use view type 0
    override fun getItemViewType(position: Int): Int {
        // Every kind, matched or not, maps to 0, the only type onCreateViewHolder accepts.
        return when (mDiffer.currentList[position].kind) {
            DataWrapperKind.ReadingRecord -> {
                0
            }
            else -> 0
        }
    }

    /**
     * position must lie within currentList, or removeAt throws. Example: removing position 0 from
     * a one-item list submits an empty list and calls adapterNoItem, which leads the activity to
     * show its empty page.
     */
    fun removeData(position: Int) {
        val list = mutableListOf<DataWrapper>()
        list.addAll(mDiffer.currentList)
        list.removeAt(position)
        mDiffer.submitList(list)
        if (list.isEmpty()) {
            readRecordCallback?.adapterNoItem()
        }
    }

    fun setData(data: MutableList<DataWrapper>) {
        val list = mutableListOf<DataWrapper>()
        list.addAll(data)
        mDiffer.submitList(list)
    }

    fun sortData(result: ArrayList<DataWrapper>) {
        val list = mutableListOf<DataWrapper>()
        list.addAll(result)
        mDiffer.submitList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<DataWrapper> {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                ReadingRecordHolder(inflater.inflate(R.layout.holder_reading_record_item, parent, false), readRecordCallback)
            }
            else -> throw IllegalArgumentException("wrong holder type !!!")
        }
    }

    override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, position: Int) {
        val item = mDiffer.currentList[position]
        holder.bind(item, position)
    }

    override fun onBindViewHolder(holder: BaseHolder<DataWrapper>, position: Int, payloads: MutableList<Any>) {
        val item = mDiffer.currentList[position]
        // When the diff supplies payloads, a partial bind runs with them; otherwise the full bind
        // runs.
        if (payloads.isEmpty()) holder.bind(item, position) else holder.bind(item, position, payloads)
    }

}
