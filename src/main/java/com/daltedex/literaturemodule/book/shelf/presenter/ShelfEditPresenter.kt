/*
 * Loads the books on the shelf and takes a chosen set of books off it. Each call wraps its input
 * in Observable.just and does the database work in map on an IO thread through
 * RxUtils.schedulerIO2Main. Results reach the view on the main thread, and only through onNext.
 * Errors, completion and subscription callbacks do nothing. registerModel links the presenter to
 * ShelfEditModel.
 */
package com.daltedex.literaturemodule.book.shelf.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.literaturemodule.book.shelf.contract.ShelfEditContract.IModel
import com.daltedex.literaturemodule.book.shelf.contract.ShelfEditContract.IPresenter
import com.daltedex.literaturemodule.book.shelf.contract.ShelfEditContract.IView
import com.daltedex.literaturemodule.book.shelf.model.ShelfEditModel
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class ShelfEditPresenter : BaseMvpPresenter<IView, IModel>(), IPresenter {
    override fun removeBooks(books: MutableList<Book>) {
        // An empty selection returns at once, so neither saveBooks nor removeBooksSuccess is
        // called.
        if (books.isEmpty()) {
            return
        }
        Observable.just(books)
                .map {
                    // Each book's shelfed flag is cleared and the whole list is saved in one
                    // saveBooks call, so the books stay in storage with the flag off.
                    for (book in it) {
                        book.shelfed = false
                    }
                    DBHandler.getInst().saveBooks(it)
                }
                .compose(RxUtils.schedulerIO2Main())
                .subscribe(object : Observer<Any> {
                    // Observable.just emits one item, so removeBooksSuccess runs at most once per
                    // call, after the save has finished.
                    override fun onNext(t: Any) {
                        view.removeBooksSuccess()
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
    }

    override fun getShelfBooks() {
        // The emitted value is ignored; the single emission only starts the query on the IO
        // scheduler.
        Observable.just("")
                .map {
                    DBHandler.getInst().getShelfBooks()
                }
                .compose(RxUtils.schedulerIO2Main())
                .subscribe(object : Observer<Any> {
                    override fun onNext(t: Any) {
                        // The map result from getShelfBooks arrives typed as Any and is cast back
                        // to a list of books for the view.
                        view.onGetShelfBooks(t as MutableList<Book>)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
    }

    /**
     * Names ShelfEditModel as the model class for this presenter.
     */
    override fun registerModel(): Class<out IModel>? {
        return ShelfEditModel::class.java
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
