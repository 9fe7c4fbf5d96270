/*
 * Binds one book to a ranking row and opens that book's detail screen when the row is tapped. bind
 * stores the book, loads the cover, fills the texts and shows a rank badge only for the first
 * three positions. onClick reads the stored book, so a row must be bound before a click has a book
 * to open. Each click also records a statistics event whose key ends with the book's gender.
 */
package com.daltedex.literaturemodule.book.store.rank.holder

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

class StoreRankHolder(itemView: View) : BaseHolder<BookDetailBean>(itemView), View.OnClickListener {

    private var mBook: BookDetailBean? = null

    private val mBookName: TextView = itemView.findViewById(R.id.holder_rank_book_name)
    private val mBookAuthor: TextView = itemView.findViewById(R.id.holder_rank_book_author)
    private val mBookImg: ImageView = itemView.findViewById(R.id.holder_rank_book_img)
    private val mBookNum1: ImageView = itemView.findViewById(R.id.holder_rank_book_num1)
    private val mBookNum2: ImageView = itemView.findViewById(R.id.holder_rank_book_num2)
    private val mBookDesc: TextView = itemView.findViewById(R.id.holder_rank_book_desc)
    private val mClassification: TextView = itemView.findViewById(R.id.classification)

    init {
        itemView.setOnClickListener(this)
    }

    /**
     * Passes the book's id and title to the detail entrance, then logs the click with the gender
     * appended to the event key, e.g. gender 1 gives click_store_rank_gender_1.
     */
    override fun onClick(v: View) {
        IntentHelper.toDetailBook(itemView.context, BookDetailEntrance(mBook!!.bookId, mBook!!.bookTitle))
        Stat.record("path_store", "key_store", "click_store_rank_gender_" + mBook!!.gender)
    }

    override fun bind(book: BookDetailBean) {
        mBook = book
        ImageUtil.load(itemView.context, book.bookCoverImage, mBookImg)
        mBookName.text = book.bookTitle
        mBookAuthor.text = book.bookAuthor
        mBookDesc.text = book.bookDesc
        // Both badges are hidden first because holders are reused; otherwise a recycled row could
        // keep a badge from an earlier top-three position.
        mBookNum1.visibility = View.GONE
        mBookNum2.visibility = View.GONE
        // Position 0 uses the first badge view, positions 1 and 2 share the second view with
        // different drawables, and all other positions show no badge.
        when (layoutPosition) {
            0 -> {
                mBookNum1.visibility = View.VISIBLE
                mBookNum1.background = itemView.resources.getDrawable(R.drawable.ic_novel_ranking_tag1)

            }
            1 -> {
                mBookNum2.visibility = View.VISIBLE
                mBookNum2.background = itemView.resources.getDrawable(R.drawable.ic_novel_ranking_tag2)
            }
            2 -> {
                mBookNum2.visibility = View.VISIBLE
                mBookNum2.background = itemView.resources.getDrawable(R.drawable.ic_novel_ranking_tag3)
            }
            else -> {
            }
        }
        // Concatenating with an empty string turns the value into text whatever its type.
        mClassification.text = "" + book.bookBClassificationName
    }
}
