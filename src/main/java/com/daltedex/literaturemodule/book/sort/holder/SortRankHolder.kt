/*
 * Shows one ranked book row and opens that book's detail page when tapped. bind stores the book
 * and fills in the cover, classification label, title, author and description. onClick reads that
 * stored book, so it depends on bind having run first; it also records a click statistic tagged
 * with the book id.
 */
package com.daltedex.literaturemodule.book.sort.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class SortRankHolder(itemView: View): BaseHolder<BookDetailBean>(itemView),
    View.OnClickListener{

    /**
     * Set by bind and read by onClick; it stays null until the first bind.
     */
    private var mBook: BookDetailBean? = null

    private val mBookImg: ImageView = itemView.findViewById(R.id.holder_book_total_rank_book_img)

    private val mBookName: TextView = itemView.findViewById(R.id.holder_book_total_rank_book_name)

    private val mBookAuthor: TextView = itemView.findViewById(R.id.holder_book_total_rank_book_author)

    private val mBookLabel: TextView = itemView.findViewById(R.id.holder_book_total_rank_book_label)

    private val mBookDesc: TextView = itemView.findViewById(R.id.holder_book_total_rank_book_desc)

    init {
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        IntentHelper.toDetailBook(v.context, BookDetailEntrance(mBook!!.bookId, mBook!!.bookTitle))
        // The event name embeds bookId; for example, id 42 gives click_sort_second_book_42.
        Stat.record("path_sort", "key_sort", "click_sort_second_book_${mBook!!.bookId}")
    }

    override fun bind(book: BookDetailBean) {
        mBook = book

        ImageUtil.load(itemView.context, mBook!!.bookCoverImage, mBookImg)
        mBookLabel.text = book.bookBClassificationName
        mBookName.text = book.bookTitle
        mBookAuthor.text = book.bookAuthor
        mBookDesc.text = book.bookDesc
    }
}
