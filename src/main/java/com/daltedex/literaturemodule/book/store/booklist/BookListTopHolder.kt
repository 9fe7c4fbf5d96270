/*
 * Fills the header of a book list page. bind treats the wrapper payload as a BookListBean, loads
 * its cover into the top picture and shows its name and description.
 */
package com.daltedex.literaturemodule.book.store.booklist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class BookListTopHolder(itemView:View):BaseHolder<DataWrapper>(itemView){

    private val mImage = itemView.findViewById<ImageView>(R.id.holer_book_list_top_pic)
    private val mName = itemView.findViewById<TextView>(R.id.holder_book_list_top_name)
    private val mDesc = itemView.findViewById<TextView>(R.id.holder_book_list_top_desc)

    override fun bind(t: DataWrapper) {
        super.bind(t)
        // A payload of any other type fails this cast with a ClassCastException.
        val bookListBean = t.any as BookListBean
        ImageUtil.load(itemView.context, bookListBean.bookListCoverImg, mImage)
        mName.text = bookListBean.bookListName
        mDesc.text = bookListBean.bookListDesc
    }
}
