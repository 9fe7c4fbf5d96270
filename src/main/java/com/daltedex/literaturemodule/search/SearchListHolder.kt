/*
 * Shows one search result as a book row (cover, title, author, category label, description) and
 * opens that book's detail page when the row is tapped. bind stores the result in mBook, and the
 * click listener set in init reads mBook at tap time.
 */
package com.daltedex.literaturemodule.search

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.data.net.module.search.SearchResult
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class SearchListHolder(itemView: View) : BaseHolder<DataWrapper>(itemView) {

    /**
     * The last result bound; the click handler dereferences it, so bind must have run with a
     * SearchBook item before a tap.
     */
    private var mBook : SearchResult?=null

    private val mBookImg: ImageView = itemView.findViewById(R.id.holder_book_list_img)
    private val mBookName: TextView = itemView.findViewById(R.id.holder_book_list_name)
    private val mBookAuthor: TextView = itemView.findViewById(R.id.holder_book_list_author)
    private val mBookLabel: TextView = itemView.findViewById(R.id.holder_book_list_label)
    private val mBookDesc:TextView = itemView.findViewById(R.id.holder_book_list_desc)

    init {
        // Registered once per holder, but it reads mBook when tapped, so a recycled row opens the
        // book it currently shows.
        itemView.setOnClickListener {
            Stat.record("path_search", "key_search", "book_click")
            // The detail page gets only the book's id and title.
            IntentHelper.toDetailBook(itemView.context, BookDetailEntrance(mBook!!.bookId,mBook!!.bookTitle))
        }
    }

    override fun bind(data: DataWrapper) {
        // Other kinds leave the views and mBook as they were from the previous bind.
        if (data.kind == DataWrapperKind.SearchBook) {
            // The unchecked cast throws ClassCastException if a SearchBook wrapper carries
            // something other than a SearchResult.
            mBook = data.any as SearchResult
            // ImageUtil loads the cover URL into the row's image view using the item view's
            // context.
            ImageUtil.load(itemView.context, mBook!!.bookCoverImage, mBookImg)
            mBookLabel.text = mBook!!.bookBClassificationName
            mBookName.text = mBook!!.bookTitle
            mBookAuthor.text = mBook!!.bookAuthor
            mBookDesc.text = mBook!!.bookDesc
        }
    }
}
