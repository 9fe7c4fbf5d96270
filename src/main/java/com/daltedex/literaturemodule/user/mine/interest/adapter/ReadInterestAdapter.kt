package com.daltedex.literaturemodule.user.mine.interest.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.sort.SortItemBean
import com.daltedex.literaturemodule.user.mine.interest.callback.ISelectBookListener
import com.daltedex.literaturemodule.user.mine.interest.view.ReadInterestHolder

/**
 * The category tags of every group, in one grid.
 */
class ReadInterestAdapter(private val mEntrance: Int, private val mListener: ISelectBookListener) : RecyclerView.Adapter<ReadInterestHolder>() {

    private val mItems = ArrayList<SortItemBean>()

    fun updateData(items: List<SortItemBean>) {
        mItems.clear()
        mItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReadInterestHolder {
        return ReadInterestHolder(LayoutInflater.from(parent.context).inflate(R.layout.holder_read_interest_item, parent, false))
    }

    override fun getItemCount(): Int = mItems.size

    override fun onBindViewHolder(holder: ReadInterestHolder, position: Int) {
        holder.bind(mItems[position], mEntrance, mListener)
    }
}
