/*
 * Shows the user's reading history. It fetches records from the model, reconciles each one with
 * the local book database, and keeps the result in mResult. The remove, sort and add-to-shelf
 * actions then address that list by position. fetchReadingRecord must first deliver a non-empty
 * list, because mResult is lateinit and the other methods index into it. Each chain is bound to
 * the view's lifecycle through RxUtils and reports back through a view callback.
 */
package com.daltedex.literaturemodule.user.mine.record.presenter

import android.util.Log

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeEx
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.net.module.BeanHelper
import com.daltedex.literaturemodule.data.net.module.record.ReadRecordBean
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.user.mine.record.contract.ReadingRecordContract
import com.daltedex.literaturemodule.user.mine.record.model.ReadingRecordModel

import io.reactivex.Observable

import java.text.SimpleDateFormat

class ReadingRecordPresenter : BaseMvpPresenter<ReadingRecordContract.IView, ReadingRecordContract.IModel>(), ReadingRecordContract.IPresenter {
    /**
     * Assigned only when a fetch returns records; reading it before that throws
     * UninitializedPropertyAccessException. Its order must match the view's list, since every
     * position argument indexes into it.
     */
    lateinit var mResult: ArrayList<DataWrapper>
    /**
     * Used only in sortItem to turn the database's lastReadTime into display text with 24-hour
     * time and seconds.
     */
    private val mDateformat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    override fun registerModel(): Class<out ReadingRecordContract.IModel> {
        return ReadingRecordModel::class.java
    }

    override fun fetchReadingRecord() {
        model.fetchReadingRecord()
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx {
                        this@ReadingRecordPresenter.view.showLoading()
                    }
                    onNextEx {
                        // The server response is re-wrapped in its own Observable, so the database
                        // reconciliation runs in a separate map step before the view is updated.
                        Observable.just(it).compose(RxUtils.bindToLifecycle(this@ReadingRecordPresenter.view))
                                .compose(RxUtils.schedulerIO2Main())
                                .map {
                                    val list: ArrayList<DataWrapper> = ArrayList()
                                    // Each successful fetch also overwrites the encryptUserId kept
                                    // on UserManager.
                                    UserManager.encryptUserId = it.encryptUserId
                                    it.readingRecordList.forEach { bookDetailBean ->
                                        val book = DBHandler.inst.getBook(bookDetailBean.bookId)
                                        // For a book already stored locally, the shelf flag shown
                                        // in the list comes from the database, not the server.
                                        if (book != null) {
                                            bookDetailBean.shelfed = book.shelfed
                                            // The server's reading position replaces the stored
                                            // one only when recordUpload is false. Otherwise the
                                            // locally stored position is kept.
                                            if (!book.recordUpload) {
                                                // 用服务器返回的阅读记录更新数据库中的阅读记录
                                                book.readChapterId = bookDetailBean.lastReadChapterId
                                                book.readPageByteLength = bookDetailBean.readWordLen
                                                book.readChapterName = bookDetailBean.lastReadChapterTitle
                                                DBHandler.inst.saveBook(book)
                                            }
                                        } else {
                                            // An unknown book is saved as not shelfed with the
                                            // server's reading position, so later getBook calls in
                                            // sortItem and addShelf find it.
                                            bookDetailBean.shelfed = false
                                            val bookDb = BeanHelper.bookDetailBean2Book(bookDetailBean)
                                            bookDb.readChapterId = bookDetailBean.lastReadChapterId
                                            bookDb.readPageByteLength = bookDetailBean.readWordLen
                                            bookDb.readChapterName = bookDetailBean.lastReadChapterTitle
                                            DBHandler.inst.saveBook(bookDb)
                                        }
                                        // Every record is added whichever branch ran, in the
                                        // server's order.
                                        list.add(DataWrapper(bookDetailBean, DataWrapperKind.ReadingRecord))
                                    }
                                    list
                                }.subscribeEx {
                                    onNext { list ->
                                        if (list.isEmpty()) {
                                            this@ReadingRecordPresenter.view.emptyData()
                                        } else {
                                            mResult = list
                                            this@ReadingRecordPresenter.view.onFetchSuccess(list)
                                        }
                                    }
                                }
                    }
                    onErrorEx { exception ->
                        this@ReadingRecordPresenter.view.showError(exception.errorMsg!!)
                    }
                }
    }

    override fun removeReadingRecord(position: Int, all: Boolean) {
        // The position must be in range, and the item must be a ReadRecordBean, or the cast
        // throws.
        val bookDetailBean = mResult[position].any as ReadRecordBean
        model.removeReadingRecord(bookDetailBean.bookId, all)
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx {

                    }
                    onNextEx {
                        // The list changes only after the server call succeeds. Removing a single
                        // item shifts later positions down by one: removing index 2 of five makes
                        // the old index 3 the new index 2.
                        if (all) mResult.clear() else mResult.removeAt(position)
                        this@ReadingRecordPresenter.view.removeSuccess(all, position)
                    }
                    onErrorEx {
                        this@ReadingRecordPresenter.view.removeFailed()
                    }
                }
    }

    override fun sortItem(position: Int) {
        // Positions at or beyond the list size are ignored without any callback.
        if (position < mResult.size) {
            val dataWrapper = mResult[position]
            val bookDetailBean = dataWrapper.any as? ReadRecordBean
            Observable.just(bookDetailBean)
                    .compose(RxUtils.bindToLifecycle(view))
                    .compose(RxUtils.schedulerIO2Main())
                    .map {
                        val dbBook = DBHandler.inst.getBook(it.bookId)
                        Log.d("ReadingRecordPresenter", "sortItem dbBook->$dbBook")
                        // The clone is edited, so the bean previously held in the list keeps the
                        // server values. The database title and time replace them only when a
                        // chapter name is stored.
                        val copy = it.clone() as ReadRecordBean
                        if (dbBook != null && dbBook.readChapterName != null) {
                            copy.lastReadChapterTitle = dbBook.readChapterName
                            copy.lastReadTime = mDateformat.format(dbBook.lastReadTime)
                        }

                        // Moves the item to the front: position 3 in [A,B,C,D] gives [D,A,B,C].
                        // sortSuccess still receives the old position 3.
                        mResult.removeAt(position)
                        mResult.add(0, DataWrapper(copy, DataWrapperKind.ReadingRecord))
                        return@map true
                    }
                    .subscribeEx {
                        onSubscribe {

                        }
                        onNext {
                            this@ReadingRecordPresenter.view.sortSuccess(mResult, position)
                        }
                    }
        }
    }

    override fun addShelf(position: Int) {
        val book = mResult[position].any
        Observable.just(book as? ReadRecordBean)
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .map {
                    // Falls back to a Book built from the bean when none is stored. Shelf time and
                    // last time both get the same current clock reading.
                    var bookDb = DBHandler.inst.getBook(it.bookId)
                    if (bookDb == null) {
                        bookDb = BeanHelper.bookDetailBean2Book(it)
                    }
                    bookDb.shelfTime = System.currentTimeMillis()
                    bookDb.lastTime = System.currentTimeMillis()
                    bookDb.shelfed = true
                    bookDb.hasRead = true
                    DBHandler.inst.saveBook(bookDb)
                    // The bean is marked shelfed first, and a clone of it then replaces the
                    // wrapper at the same position, so the list holds a new object.
                    it.shelfed = true
                    val copy = it.clone()
                    mResult[position] = DataWrapper(copy, DataWrapperKind.ReadingRecord)
                    true
                }.subscribeEx {
                    onSubscribe {

                    }
                    // The database save in map has completed before this runs, so the shelf
                    // notification sees the saved book.
                    onNext {
                        // 通知书架界面刷新
                        ShelfManager.inst.notifyShelfChange()
                        ShelfManager.inst.recordAddBookSelf()
                        this@ReadingRecordPresenter.view.addShelfSuccess(mResult)
                    }
                }
    }
}
