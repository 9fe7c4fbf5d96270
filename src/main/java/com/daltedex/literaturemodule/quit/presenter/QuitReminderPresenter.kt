/*
 * Loads a book for the quit reminder view, trying the local database before the network. getBook
 * concatenates a database lookup with a retrying network fetch and takes only the first book
 * emitted. A network book that arrives with chapters is saved, and the result goes to the view
 * with a nonzero readChapterId.
 */
package com.daltedex.literaturemodule.quit.presenter

import android.text.TextUtils

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.net.module.BeanHelper
import com.daltedex.literaturemodule.global.RetryWithDelay
import com.daltedex.literaturemodule.quit.contract.QuitReminderContract
import com.daltedex.literaturemodule.quit.model.QuitReminderModel

import io.reactivex.Observable
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable

class QuitReminderPresenter :
        BaseMvpPresenter<QuitReminderContract.IView, QuitReminderContract.IModel>(),
        QuitReminderContract.IPresenter {

    override fun registerModel(): Class<out QuitReminderContract.IModel> {
        return QuitReminderModel::class.java
    }

    private fun fetchBookFromNet(bookId: Long): Observable<Book> {
        return model
                .getBook(bookId)
                .retryWhen(RetryWithDelay(3, 3000))
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .map {
                    // The "NET" tag is how getBook tells fetched books, which may need saving,
                    // from ones already stored.
                    BeanHelper.bookDetailBean2Book(it.bookDetail).apply {
                        source = "NET"
                    }
                }
    }

    override fun getBook(bookId: Long) {
        // concat subscribes to the network source only after the database source completes without
        // emitting. When the book is stored locally, firstElement takes it, and no request is
        // made.
        Observable.concat(
                getBookAndChaptersFromDB(bookId),
                fetchBookFromNet(bookId))
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .firstElement()
                .filter {
                    // Only network books with a non-empty chapter list are saved, together with
                    // their chapters. The predicate always returns true, so nothing is filtered
                    // out.
                    if (!it.chapters.isNullOrEmpty() && TextUtils.equals("NET", it.source)) {
                        DBHandler.inst.saveBook(it)
                        DBHandler.inst.saveChapters(it.chapters!!)
                    }
                    true
                }.subscribe(object: MaybeObserver<Book> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onSuccess(book: Book) {
                        // A readChapterId of 0 is replaced by 1 before the book reaches the view.
                        if (book.readChapterId == 0L) {
                            book.readChapterId = 1L
                        }
                        view.onGetBookSuccess(book)
                    }
                    override fun onComplete() {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    private fun getBookAndChaptersFromDB(bookId: Long): Observable<Book> {
        // When no row exists, the source completes empty so concat moves on to the network.
        // Otherwise it emits one book with its chapters attached and tagged "DB", and firstElement
        // ends the stream after that.
        return Observable.create<Book> {
            val book = DBHandler.inst.getBook(bookId)
            if (book == null) {
                it.onComplete()
            } else {
                book.chapters = DBHandler.inst.getChapters(bookId)
                book.source = "DB"
                it.onNext(book)
            }
        }
    }
}
