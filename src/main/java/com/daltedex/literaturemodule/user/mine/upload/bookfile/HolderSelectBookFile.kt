/*
 * Row holder for one file in the book-file list. bind stores the FileBean, shows its name and
 * keeps the extra bind argument as a listener. A tap on the row hands that same bean to the
 * listener.
 */
package com.daltedex.literaturemodule.user.mine.upload.bookfile

import android.view.View
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.base.BaseHolder

class HolderSelectBookFile(itemView: View) : BaseHolder<FileBean>(itemView), View.OnClickListener {
    private val mName: TextView = itemView.findViewById<TextView>(R.id.holder_select_book_file_name)
    private var mFileBean: FileBean? = null
    private var mOnClickBookFileListener: OnClickBookFileListener? = null

    init {
        itemView.setOnClickListener(this)
    }

    /**
     * Requires bind to have run first, since both the listener and the bean are read with !!.
     */
    override fun onClick(v: View) {
        mOnClickBookFileListener!!.onSelectBookFile(mFileBean!!)
    }

    override fun bind(t: FileBean, any: Any) {
        super.bind(t, any)
        mFileBean = t
        mName.text = mFileBean!!.name
        // The extra bind argument must be an OnClickBookFileListener, or this cast throws
        // ClassCastException.
        mOnClickBookFileListener = any as OnClickBookFileListener
    }
}
