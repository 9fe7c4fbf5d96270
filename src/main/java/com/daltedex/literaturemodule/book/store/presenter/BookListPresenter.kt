/*
 * Connects a book-list screen to BookListModel and to local shelf storage. fetchBookList asks the
 * model for a list, ties the request to the view's lifecycle, runs it through
 * RxUtils.schedulerIO2Main and reports loading, success or failure back to the view. addShelf
 * turns a detail bean into a book, marks it shelved, writes it and its chapters through DBHandler,
 * then tells the view and ShelfManager. The base presenter supplies view and model.
 */
package com.daltedex.literaturemodule.book.store.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.ToastUtil
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.book.store.booklist.BookListEntrance
import com.daltedex.literaturemodule.book.store.contract.BookListContract
import com.daltedex.literaturemodule.book.store.model.BookListModel
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.net.module.BeanHelper
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class BookListPresenter : BaseMvpPresenter<BookListContract.IView, BookListContract.IModel>(), BookListContract.IPresenter {

    override fun addShelf(mEntrance: BookListEntrance, bookDetailBean: BookDetailBean) {
        // The emitted bookListId is never read inside map; it only starts the chain so the save
        // runs as part of the stream.
        Observable.just(mEntrance.bookListId)
                .map {
                    // Store the book and its chapters as shelved, off the main thread
                    val book = BeanHelper.bookDetailBean2Book(bookDetailBean)
                    // shelfTime and lastTime come from two separate clock reads, so they may
                    // differ by a millisecond or so.
                    book.shelfTime = System.currentTimeMillis()
                    book.lastTime = System.currentTimeMillis()
                    book.shelfed = true
                    DBHandler.inst.saveBook(book)
                    // chapters must be non-null here; a null list throws inside map and ends in
                    // onError with the failure toast.
                    DBHandler.inst.saveChapters(book.chapters!!)
                    true
                }
                .compose(RxUtils.schedulerIO2Main())
                .subscribe(object : Observer<Boolean> {
                    // Unlike fetchBookList, this chain is not bound to the view lifecycle and the
                    // Disposable is not kept.
                    override fun onSubscribe(d: Disposable) {}

                    // value is always true, since map can only return true; any failure goes to
                    // onError instead.
                    override fun onNext(value: Boolean) {
                        view.onAddShelfResult(value)
                        ShelfManager.inst.notifyShelfChange()
                        ShelfManager.inst.recordAddBookSelf()
                    }

                    // Conversion or database errors land here, and the view then gets no
                    // onAddShelfResult call.
                    override fun onError(e: Throwable) {
                        ToastUtil.show("添加失败")
                    }

                    override fun onComplete() {}
                })
    }

    override fun fetchBookList(bookListId: String) {
        // Lifecycle binding is applied before scheduling, so the request is dropped when the
        // view's lifecycle ends.
        model.fetchBookList(bookListId)
                .compose(RxUtils.bindToLifecycle(view))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx {
                        view.showLoading()
                    }
                    onNextEx {
                        view.onFetchBookListSuccess(it.bookListInfo)
                    }
                    onCompleteEx {
                    }
                    onErrorEx {
                        // errorMsg must be non-null, or the !! throws inside the error handler
                        // before fetchFail runs.
                        view.showError(it.errorMsg!!)
                        view.fetchFail()
                    }
                }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun registerModel(): Class<out BookListContract.IModel> {
        // Returns the model class given to the base presenter.
        return BookListModel::class.java
    }
}
