package com.daltedex.literaturemodule.user.mine.upload.bookfile

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.daltedex.literaturemodule.R

/**
 * The book files found on the device; a tap goes to the listener.
 */
class SelectBookFileAdapter(private val mListener: OnClickBookFileListener) : RecyclerView.Adapter<HolderSelectBookFile>() {

    private val mFiles = ArrayList<FileBean>()

    fun updateData(files: List<FileBean>) {
        mFiles.clear()
        mFiles.addAll(files)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolderSelectBookFile {
        return HolderSelectBookFile(LayoutInflater.from(parent.context).inflate(R.layout.holder_select_book_file, parent, false))
    }

    override fun getItemCount(): Int = mFiles.size

    override fun onBindViewHolder(holder: HolderSelectBookFile, position: Int) {
        holder.bind(mFiles[position], mListener)
    }
}
