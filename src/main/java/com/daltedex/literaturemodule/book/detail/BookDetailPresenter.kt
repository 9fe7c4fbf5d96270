/*
 * Drives a book detail screen once setBookDetailEntrance supplies the book id, which every other
 * call reads. addShelf marks the stored book as shelved, fetchBookDetail loads detail from the
 * model and caches the book and its chapters in the local database, and fetchRecommendChangeBooks
 * wraps recommended books for a list. Database work runs on the io scheduler, and results reach
 * the view on the main thread.
 */
package com.daltedex.literaturemodule.book.detail

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.book.detail.contract.BookDetailContract
import com.daltedex.literaturemodule.book.detail.model.BookDetailModel
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.net.module.BeanHelper
import com.daltedex.literaturemodule.global.DataWrapper
import com.daltedex.literaturemodule.global.DataWrapperKind
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class BookDetailPresenter : BaseMvpPresenter<BookDetailContract.IView, BookDetailContract.IModel>(), BookDetailContract.IPresenter {
    /**
     * Declared lateinit, so calling addShelf or fetchBookDetail before setBookDetailEntrance
     * throws UninitializedPropertyAccessException.
     */
    lateinit var mEntrance: BookDetailEntrance

    /**
     * 添加至书架
     */
    override fun addShelf() {
        // The book is looked up by id on an io thread; a book missing from the database emits
        // false and nothing is saved.
        Observable.just(mEntrance.bookId)
            .subscribeOn(Schedulers.io())
            .map {
                DBHandler.getInst().getBook(it)?.let{
                    // 书架书时间记录
                    it.shelfed = true
                    // Shelf time is set only while it is still zero, so re-adding a book keeps its
                    // first shelf time while lastTime is refreshed.
                    it.shelfTime = if (it.shelfTime == 0L) System.currentTimeMillis() else it.shelfTime
                    it.lastTime = System.currentTimeMillis()
                    DBHandler.getInst().saveBook(it)
                    true
                }?: false
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onComplete() {}

                override fun onSubscribe(d: Disposable) {}

                override fun onNext(result: Boolean) {
                    // The shelf-change notice and the add record fire after the view is told, even
                    // when the result is false.
                    getView().onAddShelfResult(result)

                    // 数据更新通知
                    ShelfManager.getInst().notifyShelfChange()
                    // 记录加入书架
                    ShelfManager.getInst().recordAddBookSelf()
                }

                // A database error ends the stream here and the view gets no result.
                override fun onError(e: Throwable) {}

            })
    }

    /**
     * 获取书籍详情
     */
    override fun fetchBookDetail() {
        val bookId = mEntrance.bookId
        getView().fetchingBookDetail()
        // A response with a null detail, null chapters or an empty chapter list is filtered out,
        // and switchIfEmpty turns that into an IllegalStateException so the failure path runs.
        getModel().fetchBookDetail(bookId)
                .filter { bookListResult ->
                    !(bookListResult.bookDetail == null || bookListResult.bookDetail!!.chapters == null || bookListResult.bookDetail!!.chapters!!.isEmpty())
                }
                .switchIfEmpty(Observable.error(IllegalStateException("Book detail has no chapters")))
                .map {
                    // For a book already stored, only bookLatestUpdateTime is copied onto the
                    // stored record, so its other stored fields, such as shelf state, stay as they
                    // are; fresh chapters are saved when present.
                    DBHandler.getInst().getBook(bookId)?.let{ book ->
                        // 更新数据库
                        val newBook = BeanHelper.bookDetailBean2Book(it.bookDetail)
                        book.bookLatestUpdateTime = newBook.bookLatestUpdateTime
                        DBHandler.getInst().saveBook(book)
                        if (!newBook.chapters.isNullOrEmpty()) {
                            DBHandler.getInst().saveChapters(newBook.chapters!!)
                        }
                    }?: run {
                        // For a book not yet stored, the whole converted book is saved, and the
                        // early return skips saving chapters when it has none.
                        BeanHelper.bookDetailBean2Book(it.bookDetail)?.let { newBook ->
                            // 存入数据库
                            DBHandler.getInst().saveBook(newBook)
                            if (newBook.chapters.isNullOrEmpty()) {
                                return@map it
                            }
                            // 如果是本地没有缓存的书，那么直接存入
                            DBHandler.getInst().saveChapters(newBook.chapters!!)
                        }
                    }
                    // Both branches pass the network result to the view, not the database Book.
                    return@map it
                }
                .compose(RxUtils.bindToLifecycle(getView()))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {

            onSubscribeEx { }

            onNextEx { result ->
                getView().onFetchBookDetailSuccess(result)
            }

            onCompleteEx { }

            // Any error, including the no-chapters exception or a database failure in map, reaches
            // the view as a failure without the throwable.
            onErrorEx { t ->
                getView().onFetchBookDetailFailure()
            }
        }
    }

    /**
     * 获取推荐更换图书
     */
    override fun fetchRecommendChangeBooks() {
        // Only the first changeBooks group is used; when it is missing or has no blockBooks,
        // nothing is emitted and the view is not called.
        getModel().fetchRecommendChangeBooks()
                .filter {
                    !(it.changeBooks == null
                            || it.changeBooks.isEmpty()
                            || it.changeBooks[0].blockBooks == null
                            || it.changeBooks[0].blockBooks.isEmpty())
                }
                .map {
                    val blockBooks = it.changeBooks[0].blockBooks
                    // Each block book gets its own wrapper, so three block books give a list of
                    // three BookDetailRecommend items.
                    return@map blockBooks.map {
                        DataWrapper(it, DataWrapperKind.BookDetailRecommend)
                    }
                }
                .compose(RxUtils.bindToLifecycle(getView()))
                .compose(RxUtils.schedulerIO2Main())
                .subscribe(object : Observer<List<DataWrapper>> {
                    override fun onComplete() {}

                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(books: List<DataWrapper>) {
                        getView().onFetchRecommendChangeBooksSuccess(books)
                    }

                    // Errors are dropped, so a failed request leaves the view unchanged.
                    override fun onError(e: Throwable) {}

                })
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun registerModel(): Class<out BookDetailContract.IModel> {
        return BookDetailModel::class.java
    }

    /**
     * Must run before addShelf or fetchBookDetail.
     */
    override fun setBookDetailEntrance(entrance: BookDetailEntrance) {
        mEntrance = entrance
    }
}
