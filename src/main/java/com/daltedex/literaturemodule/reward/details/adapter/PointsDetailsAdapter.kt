package com.daltedex.literaturemodule.reward.details.adapter

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsBean

/**
 * One row per points change: what it was for, when, and the change (gains in red).
 */
class PointsDetailsAdapter : RecyclerView.Adapter<PointsDetailsAdapter.Holder>() {

    private val mItems = ArrayList<PointsDetailsBean>()

    fun updateData(items: List<PointsDetailsBean>) {
        mItems.clear()
        mItems.addAll(items)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_points_details, parent, false))
    }

    override fun getItemCount(): Int = mItems.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = mItems[position]
        holder.title.text = item.title
        holder.date.text = item.date
        holder.change.text = item.change
        holder.change.setTextColor(Color.parseColor(if (item.change?.startsWith("-") == true) "#FF333333" else "#FFE84A3D"))
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.item_points_details_title)
        val date: TextView = view.findViewById(R.id.item_points_details_date)
        val change: TextView = view.findViewById(R.id.item_points_details_change)
    }
}
