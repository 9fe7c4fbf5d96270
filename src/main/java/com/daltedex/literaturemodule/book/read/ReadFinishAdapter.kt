/*
 * Binds a list of BookDetailBean into cells that show a cover and a title, one cell per item, in
 * list order. Each ReadFinishHolder keeps the bean it last bound. Its click uses that bean to open
 * the book's detail page and to record a stat with the book's id.
 */
package com.daltedex.literaturemodule.book.read

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class ReadFinishAdapter(
    private val mData: List<BookDetailBean>
) : RecyclerView.Adapter<BaseHolder<BookDetailBean>>() {

    class ReadFinishHolder(itemView: View) : BaseHolder<BookDetailBean>(itemView), View.OnClickListener {

        private val mImage: ImageView = itemView.findViewById(R.id.iv_book_image)
        private val mTitle: TextView = itemView.findViewById(R.id.tv_book_name)
        /**
         * Set in bind and read by onClick, so a click is only expected after the holder has been
         * bound.
         */
        private var mBook: BookDetailBean? = null

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(view: View) {
            val context = view.context
            IntentHelper.toDetailBook(
                context,
                BookDetailEntrance(mBook!!.bookId, mBook!!.bookTitle)
            )
            // For bookId 42 the label is click_read_finish_recommend_42.
            Stat.record("path_read", "key_read", "click_read_finish_recommend_${mBook!!.bookId}")
        }

        override fun bind(t: BookDetailBean) {
            super.bind(t)
            mBook = t
            // A null or empty cover URL skips the image load, but the title is still set.
            if (!TextUtils.isEmpty(t.bookCoverImage)) {
                ImageUtil.load(t.bookCoverImage, mImage)
            }
            mTitle.text = t.bookTitle
        }
    }

    override fun getItemCount(): Int = mData.size

    override fun onBindViewHolder(holder: BaseHolder<BookDetailBean>, position: Int) {
        // position indexes straight into mData, whose size getItemCount reports, so positions run
        // from 0 to size−1.
        holder.bind(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHolder<BookDetailBean> {
        val holder = LayoutInflater.from(parent.context)
            .inflate(R.layout.holder_read_finish_recommend, parent, false)
        return ReadFinishHolder(holder)
    }
}
