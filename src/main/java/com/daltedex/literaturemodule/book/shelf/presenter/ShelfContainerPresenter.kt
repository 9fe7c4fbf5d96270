/*
 * Builds the user's bookshelf and hands it to the view. On the first run it merges the server's
 * books with any local shelf books, saves them and sets a preference flag; after that, loading
 * reads the database directly. Ids of shelf books can be sent to the model, and any ids the server
 * returns are deleted with their chapters before the remaining shelf goes to a callback.
 * Unfinished books can also have their chapters and update time refreshed from the network.
 * Database work runs on the IO scheduler and results arrive on the main thread.
 */
package com.daltedex.literaturemodule.book.shelf.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.SPUtil
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.book.shelf.callback.IRemoveCacheCallback
import com.daltedex.literaturemodule.book.shelf.contract.ShelfContract
import com.daltedex.literaturemodule.book.shelf.model.ShelfContainerModel
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BeanHelper
import com.daltedex.literaturemodule.data.net.module.book.BookResult
import com.daltedex.literaturemodule.quit.QuitReminderManger
import com.daltedex.literaturemodule.user.mine.record.ReadingRecordManager

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONArray

class ShelfContainerPresenter : BaseMvpPresenter<ShelfContract.IView, ShelfContract.IModel>(), ShelfContract.IPresenter {

    /**
     * Makes the reading record fetch happen once per presenter instance, on the first successful
     * database load.
     */
    private var mInitReadingRecord = false

    override fun fetchRemoveCache(books: List<Book>, callback: IRemoveCacheCallback) {
        // Turns the books into their ids and then into a JSON array string, so ids 5 and 9 become
        // [5,9], which is what the model request receives.
        Observable.just(books)
                .map { bookList ->
                    ArrayList<Long>(10).apply {
                        for (book in bookList) {
                            add(book.bookId)
                        }
                    }
                }
                .map { idList ->
                    JSONArray(idList).toString()
                }.flatMap {
                    getModel().fetchRemoveCache(it)
                }
                .compose(RxUtils.bindToLifecycle(getView()))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx { }
                    onNextEx { shelfCacheResult ->
                        shelfCacheResult?.let {
                            val removeBookIdList: List<Long>? = it.removeBookIdList
                            // A null result or an empty removal list leaves the database alone,
                            // and errors are ignored too, so the callback fires only when at least
                            // one id must be removed.
                            if (removeBookIdList != null && removeBookIdList.size > 0) {
                                removeCacheAndLoadBooksFromDB(removeBookIdList, callback)
                            }
                        }
                    }
                    onErrorEx {

                    }
                }
    }

    override fun fetchTrumpet() {
        getModel().run {
            // The request is bound to the view's lifecycle and runs on IO with delivery on the
            // main thread.
            fetchTrumpet().compose(RxUtils.bindToLifecycle(getView()))
                    .compose(RxUtils.schedulerIO2Main())
                    .subscribeNet {
                        onSubscribeEx {

                        }

                        onNextEx { _ ->

                        }

                        onErrorEx {

                        }
                    }
        }
    }

    fun loadBooksFromDB() {
        // The single seed item only triggers one read of the shelf on the IO thread.
        Observable.just("").map {
            DBHandler.getInst().getShelfBooks()
        }.subscribeOn(Schedulers.io()).doOnNext { bookList ->
            ArrayList<Long>().apply {
                for (item in bookList) {
                    add((item.bookId))
                }
            }
        }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<Book>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    // Each successful load updates the view and requests the quit reminder book,
                    // but only the first one fetches the reading record.
                    override fun onNext(t: List<Book>) {
                        getView().onGetShelfBooksOK(t)
                        QuitReminderManger.newInstance().requestQuitBook()
                        if (!mInitReadingRecord) {
                            ReadingRecordManager.fetchReadingRecord()
                            mInitReadingRecord = true
                        }
                    }

                    // Any database failure is reported to the view as a failed shelf load.
                    override fun onError(e: Throwable) {
                        getView().onGetShelfBooksFail()
                    }

                    override fun onComplete() {

                    }
                })
    }

    /**
     * Shared between the filter and map steps of loadSerializedBookInfo; it holds the id of the
     * last book seen by the filter.
     */
    private var currentBookId: Long = 0

    override fun loadSerializedBookInfo(books: List<Book>) {
        Observable.fromIterable(books)
                .subscribeOn(Schedulers.io())
                .filter {
                    // The id is stored before the finished check, so finished books also overwrite
                    // currentBookId even though only books with bookIsFinished equal to 0 go on to
                    // the network request.
                    currentBookId = it.bookId
                    it.bookIsFinished == 0
                }
                .flatMap {
                    NetHandler.getInst().fetchBook(it.bookId)
                }
                .filter {
                    // Responses with no result, no detail or an empty chapter list are dropped, so
                    // nothing is saved for those books.
                    it.result?.bookDetail?.chapters?.isNullOrEmpty() == false
                }
                .map {
                    val dbBook = DBHandler.getInst().getBook(currentBookId)
                    val netBook = BeanHelper.bookDetailBean2Book(it.result.bookDetail)
                    // With no local copy, the network book is saved whole with its chapters;
                    // otherwise only the latest update time is copied onto the local record, so
                    // its other stored fields stay as they were.
                    if (dbBook == null) {
                        if (netBook != null) {
                            DBHandler.getInst().saveBook(netBook)
                            if (netBook.chapters != null && netBook.chapters!!.isNotEmpty()) {
                                DBHandler.getInst().saveChapters(netBook.chapters!!)
                            }
                        }
                    } else {
                        if (netBook != null) {
                            dbBook.bookLatestUpdateTime = netBook.bookLatestUpdateTime
                            DBHandler.getInst().saveBook(dbBook)
                            if (netBook.chapters != null && netBook.chapters!!.isNotEmpty()) {
                                DBHandler.getInst().saveChapters(netBook.chapters!!)
                            }
                        }
                    }
                    it.result
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<BookResult> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(it: BookResult) {

                    }

                    override fun onError(e: Throwable) {

                    }
                })
    }

    override fun removeCacheAndLoadBooksFromDB(ids: List<Long>, callback: IRemoveCacheCallback) {
        // Each map waits for the previous one, so books are removed first, then their chapters,
        // and the remaining shelf is read last, all on the IO thread.
        Observable.just(ids).map {
            DBHandler.getInst().removeBooksByIds(ids.toMutableList())
        }.map {
            DBHandler.getInst().removeChaptersByBookId(ids)
        }
                .map {
                    DBHandler.getInst().getShelfBooks()
                }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<Book>> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(t: List<Book>) {
                        callback.removeOK(t)
                    }

                    // Failures are swallowed, so the callback is never told about an error.
                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }
                })
    }

    override fun loadShelfBooks() {
        loadBooksFromNetOrDB()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun registerModel(): Class<out ShelfContract.IModel>? {
        return ShelfContainerModel::class.java
    }

    private fun loadBooksFromNetOrDB() {
        // The flag is set only when the server returned at least one book, so an empty server
        // shelf sends the next load to the network again.
        if (SPUtil.inst.getBoolean("is_fetched_shelf_books", false)) {
            loadBooksFromDB()
        } else {
            fetchShelfBooksFromNet()
        }
    }

    fun fetchShelfBooksFromNet() {
        getView().onGetShelfBooksLoading()
        // Each run records start, then either end on success or error on failure.
        Stat.record("path_match_rate", "key_match_rate_bookrack_default_book_v2", "start")
        getModel().run {
            fetchShelfBooksFromNet()
                    .map {
                        val booksFromNet = it.books
                        val books = ArrayList<Book>()
                        val curTime = System.currentTimeMillis()
                        // Net books get descending times just above now, so they keep the server order
                        var index = 10
                        for (item in booksFromNet) {
                            val book = BeanHelper.replaceBook(item, true)
                            // With three net books and start time T, their lastTime values are
                            // T+10, T+9 and T+8; a twelfth book would get T-1.
                            book.lastTime = index + curTime
                            index--
                            book.shelfed = true
                            books.add(book)
                        }
                        if (books.size > 0) {
                            val dbBooks = DBHandler.getInst().getShelfBooks()
                            for (book in dbBooks) {
                                // The clock is read again for each local book, so every local book
                                // gets a lastTime of at least T+20, above the T+10 maximum given
                                // to net books.
                                book.lastTime = System.currentTimeMillis() + 20
                                books.add(book)
                            }
                            // Local shelf books are saved again in the same batch as the net
                            // books, with their new lastTime values.
                            DBHandler.getInst().saveBooks(books)
                            SPUtil.inst.putBoolean("is_fetched_shelf_books", true)
                        }
                        books
                    }
                    .compose(RxUtils.bindToLifecycle(getView()))
                    .compose(RxUtils.schedulerIO2Main())
                    .subscribeNet {
                        onSubscribeEx {

                        }
                        onNextEx {
                            // The emitted list is not used; the view is filled by re-reading the
                            // database, which also happens when the server returned no books.
                            loadBooksFromDB()
                            Stat.record("path_match_rate", "key_match_rate_bookrack_default_book_v2", "end")
                        }
                        onErrorEx {
                            Stat.record("path_match_rate", "key_match_rate_bookrack_default_book_v2", "error")
                            // The view is told the load failed, and the preference flag stays
                            // unset, so the next load tries the network again.
                            getView().onGetShelfBooksFail()
                        }
                    }
        }
    }
}
