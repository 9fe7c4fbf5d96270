/*
 * Renders one book row of a book list and reacts to taps on it. bind unpacks a three-element
 * argument list and fills the text and cover views. It then calls bindStatus, which reads the
 * book's shelf flag from the database on an IO thread and applies it to the add button on the main
 * thread. That async result and onClick share mIsShelfed, and onClick uses it to decide whether
 * the add callback fires. A tap elsewhere on the row records a stat event and opens the book's
 * detail page.
 */
package com.daltedex.literaturemodule.book.store.booklist

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.daltedex.library.stat.Stat
import com.daltedex.literaturemodule.R
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.IntentHelper
import com.daltedex.literaturemodule.global.base.BaseHolder
import com.daltedex.literaturemodule.utils.ImageUtil

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

class BookListHolder(itemView: View) : BaseHolder<DataWrapper>(itemView), View.OnClickListener{

    private val mBookImg = itemView.findViewById<ImageView>(R.id.holder_book_list_img)
    private val mBookName = itemView.findViewById<TextView>(R.id.holder_book_list_name)
    private val mBookAuthor = itemView.findViewById<TextView>(R.id.holder_book_list_author)
    private val mBookLabel = itemView.findViewById<TextView>(R.id.holder_book_list_label)
    private val mBookDesc = itemView.findViewById<TextView>(R.id.holder_book_list_desc)
    private val mBookAdd = itemView.findViewById<TextView>(R.id.holder_book_list_add)
    private var mIsShelfed = false // 此书是否被加入书架了
    private var mIBookListCallback : IBookListCallback? = null
    private var mBook : BookDetailBean?= null
    /**
     * Set by bind and read only to build the stat key when the row is clicked.
     */
    private var mBookListId:Int = 0

    init {
        mBookAdd.setOnClickListener(this)
        itemView.setOnClickListener(this)
    }

    override fun bind(data:DataWrapper){
        // The wrapper payload must be a list holding the callback at index 0, the book at index 1
        // and the book list id as an Int at index 2. Any other shape throws a ClassCastException
        // or IndexOutOfBoundsException.
        val args = data.any as ArrayList<DataWrapper>
        mIBookListCallback = args[0].any as IBookListCallback
        mBook = args[1].any as BookDetailBean
        mBookListId = args[2].any as Int

        ImageUtil.load(itemView.context, mBook!!.bookCoverImage, mBookImg)
        mBookLabel.text = mBook!!.bookBClassificationName
        mBookName.text = mBook!!.bookTitle
        mBookAuthor.text = mBook!!.bookAuthor
        mBookDesc.text = mBook!!.bookDesc

        bindStatus(mBook!!.bookId)
    }

    private fun bindStatus(bookId:Long){
        // A missing database row counts as not shelved, so the button shows the add label.
        Observable.just(bookId).subscribeOn(Schedulers.io()).map { DBHandler.inst.getBook(bookId)?.shelfed ?: false }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onNext(t: Boolean) {
                        // Holders are recycled, so a lookup that finishes after this holder was
                        // rebound to another book is dropped. Without this check it would
                        // overwrite the new book's button.
                        if (this@BookListHolder.mBook?.bookId != bookId) return
                        this@BookListHolder.mIsShelfed = t

                        if (this@BookListHolder.mIsShelfed) {
                            this@BookListHolder.mBookAdd.text = "已在书架"
                            this@BookListHolder.mBookAdd.setBackgroundResource(R.drawable.bg_added_button_gray)
                        } else {
                            this@BookListHolder.mBookAdd.text = "放入书架"
                            this@BookListHolder.mBookAdd.setBackgroundResource(R.drawable.bg_add_button)
                        }
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
    }

    override fun onClick(v: View) {
        if(v.id == R.id.holder_book_list_add){
            // The callback fires only while the book is not yet shelved. The button then switches
            // to the shelved look at once, without waiting for the database.
            if(!mIsShelfed){
                mIBookListCallback?.onClickAddShelf(v,mBook!!)
            }
            mIsShelfed = true
            mBookAdd.text = "已在书架"
            mBookAdd.setBackgroundResource(R.drawable.bg_added_button_gray)
        }else{
            // For example, list 7 and book 42 give the key click_book_list_7_42.
            Stat.record("path_store","key_store","click_book_list_${mBookListId}_${mBook!!.bookId}")
            IntentHelper.toDetailBook(v.context, BookDetailEntrance(mBook!!.bookId, mBook!!.bookTitle))
        }
    }
}
