/*
 * Row view for one book in the edit grid. bind stores the book and the callback, then shows the
 * title, cover and check state. A tap on the row flips the book's selected flag and reports it
 * through switchSelect, so the adapter rebinds the row with the new check state.
 */
package com.daltedex.literaturemodule.book.shelf.edit

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

class ShelfEditBookHolder(itemView: View) : BaseHolder<Book>(itemView), View.OnClickListener {

    private val mImage: ImageView
    private val mCheck: ImageView
    private val mTitle: TextView

    private var mBook: Book? = null
    private var mIShelfEditCallback: IShelfEditCallback? = null


    init {

        mImage = itemView.findViewById(R.id.holder_shelf_edit_book_image)
        mCheck = itemView.findViewById(R.id.holder_shelf_edit_book_check)
        mTitle = itemView.findViewById(R.id.holder_shelf_edit_book_title)

        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Taps that arrive before the first bind are ignored.
        if (mIShelfEditCallback != null && mBook != null) {
            mBook!!.selected = !mBook!!.selected
            mIShelfEditCallback!!.switchSelect(mBook!!)
        }
    }

    /**
     * The extra argument must be an IShelfEditCallback, and bookCoverImage must be non-null, or
     * the !! throws.
     */
    override fun bind(book: Book, any: Any) {
        super.bind(book, any)

        mBook = book
        mIShelfEditCallback = any as IShelfEditCallback?

        mTitle.text = mBook!!.bookTitle
        ImageUtil.load(mBook!!.bookCoverImage!!, mImage)
        mCheck.isSelected = mBook!!.selected
    }
}
