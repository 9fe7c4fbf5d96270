/*
 * Binds one recommended book on the book detail page: cover, title, author, description and up to
 * two tags, with the whole item clickable. bind stores the cast payload in mBook, and the click
 * handler reads it to log a statistic and open that book's detail page, so a click depends on a
 * prior bind.
 */
package com.daltedex.literaturemodule.book.detail.holder

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class BookDetailRecommendBookHolder(itemView: View) : BaseHolder<DataWrapper>(itemView), View.OnClickListener {

    /**
     * Null until the first bind; onClick dereferences it with !!.
     */
    private var mBook: BookDetailBean? = null
    
    private val mBookName: TextView = itemView.findViewById(R.id.holder_book_recommend_book_name)

    private val mBookAuthor: TextView = itemView.findViewById(R.id.holder_book_recommend_book_author)

    private val mBookImg: ImageView = itemView.findViewById(R.id.holder_book_recommend_book_img)

    private val mBookTag1: TextView = itemView.findViewById(R.id.tv_book_tag_1)
    private val mBookTag2: TextView = itemView.findViewById(R.id.tv_book_tag_2)
    private val mBookDesc: TextView = itemView.findViewById(R.id.holder_book_recommend_book_desc)

    init {
        itemView.setOnClickListener(this)
    }
    
    override fun onClick(v: View) {
        Stat.record("path_book_detail", "key_book_detail", "click_book_detail_recommend_" + mBook!!.bookId)
        // The statistic is recorded before navigation and is keyed by the book id; the new detail
        // page receives the id and title.
        IntentHelper.toDetailBook(v.context, BookDetailEntrance(mBook!!.bookId, mBook!!.bookTitle))
    }

    override fun bind(t: DataWrapper) {
        super.bind(t)
        mBook = t.any as BookDetailBean

        ImageUtil.load(mBook!!.bookCoverImage, mBookImg)
        mBookName.text = mBook!!.bookTitle
        mBookAuthor.text = mBook!!.bookAuthor
        mBookDesc.text = mBook!!.bookDesc

        mBook?.let {
            if (TextUtils.isEmpty(it.bookBClassificationName)) {
                mBookTag1.visibility = View.GONE

            } else {
                // Visibility is set in both branches, so a tag hidden for an earlier item shows
                // again when the holder is bound to a book that has one.
                mBookTag1.visibility = View.VISIBLE
                mBookTag1.text = it.bookBClassificationName
            }

            val bookTags = it.bookTags
            // A null or empty tag list hides the second tag; otherwise only the first element's
            // name is shown.
            if (bookTags == null || bookTags.isEmpty()) {
                mBookTag2.visibility = View.GONE

            } else {
                mBookTag2.visibility = View.VISIBLE
                mBookTag2.text = bookTags[0].name
            }
        }
    }
}
