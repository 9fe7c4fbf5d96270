/*
 * Synchronises reading progress between the local database and the server through one shared
 * model. fetchReadingRecord picks the path: with no local read records it downloads the server
 * list and merges it into stored books, otherwise it uploads the local records first and then,
 * through mNeedUpload, downloads. A download stores the encrypted user id, saves the merged books
 * and notifies the shelf, and once it succeeds later fetchReadingRecord calls do nothing. Every
 * subscription that registers itself is collected in a single CompositeDisposable.
 */
package com.daltedex.literaturemodule.user.mine.record

import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeEx
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.book.read.RecordUpload
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.net.module.BeanHelper
import com.daltedex.literaturemodule.global.RetryWithDelay
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.user.account.UserManager
import com.daltedex.literaturemodule.user.mine.record.model.ReadingRecordModel
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object ReadingRecordManager {
    const val TAG = "ReadingRecordManager"
    /**
     * Set only in the download's onNext, so a failed or pending download leaves it false and a
     * later fetchReadingRecord call starts the whole sync again.
     */
    private var mFetchReadingRecord = false
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * Created once with the object and initialised immediately, so every request in this manager
     * shares this model instance.
     */
    private val mModel = ReadingRecordModel().apply {
        onCreate()
    }

    /**
     * Set when local read records exist; once they are uploaded, the read records are fetched from the server
     * */
    private var mNeedUpload = false

    /**
     * Entry point for the sync; the guard below makes it a no-op after the first successful
     * download.
     */
    fun fetchReadingRecord() {
        if (mFetchReadingRecord) {
            return
        }
        // The database read runs in map on the io scheduler; the Observer ignores every event, so
        // an exception thrown there is silently dropped.
        Observable.just("")
                .map {
                    val records = DBHandler.getInst().getReadRecordBooks()
                    Log.d(TAG, "fetchReadingRecord-> $records")
                    if (records.isEmpty()) {
                        getReadingRecord()
                    } else {
                        // Setting the flag before uploading makes the upload's success handler
                        // continue into getReadingRecord, so local progress reaches the server
                        // before the server values replace the local read fields.
                        mNeedUpload = true
                        uploadReadRecord()
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Any> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: Any) {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * The request goes through retryWhen with RetryWithDelay, which decides whether a failed
     * request is resubscribed before the error reaches the subscriber.
     */
    private fun getReadingRecord() {
        val observable = mModel
                .fetchReadingRecord()
                .retryWhen(RetryWithDelay(3, 1000))
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.schedulerIO2Main())
                .map { it ->
                    UserManager.setEncryptUserId(it.encryptUserId)
                    val books = it.readingRecordList
                    val bookList = mutableListOf<Book>()
                    if (books != null) {
                        for (item in books) {
                            // An existing local Book is reused so its other stored fields survive;
                            // only when the id is unknown is a new Book built from the server
                            // bean.
                            var book = DBHandler.getInst().getBook(item.bookId)
                            if (book == null) {
                                book = BeanHelper.bookDetailBean2Book(item);
                            }
                            book.readChapterId = item.lastReadChapterId
                            book.readChapterName = item.lastReadChapterTitle
                            book.readPageByteLength = item.readWordLen
                            // Every server record marks its book as read, and the four read fields
                            // always take the server values.
                            book.hasRead = true
                            bookList.add(book)
                        }
                    }
                    // All merged books are saved in one call; a null readingRecordList saves an
                    // empty list.
                    DBHandler.getInst().saveBooks(bookList)
                    Log.d(TAG, "fetchReadingRecord-> $bookList")
                }
        observable.subscribeNet {
            onSubscribeEx {
                mCompositeDisposable.add(it)
            }
            onNextEx {
                ShelfManager.getInst().notifyShelfChange()
                // Set only here, after the shelf is notified, so fetchReadingRecord stops once a
                // download has been delivered.
                mFetchReadingRecord = true
            }
        }
    }

    /**
     * Requests the same reading-record data but keeps only encryptUserId, leaving stored books and
     * both flags untouched.
     */
    fun getEncryptUserId() {
         mModel.fetchReadingRecord()
                .retryWhen(RetryWithDelay(3, 1000))
                 .subscribeOn(Schedulers.io())
                 .compose(RxUtils.schedulerIO2Main()).subscribeEx {
                     onSubscribeEx {
                         mCompositeDisposable.add(it)
                     }
                     onNextEx {
                         UserManager.setEncryptUserId(it.encryptUserId)
                     }
            }
    }

    /**
     * Reads local read records on the io scheduler and hands them to the private overload on the
     * main thread.
     */
    fun uploadReadRecord() {
        Log.d(TAG, "uploadReadRecord")
        Observable.just("")
                .map {
                    val records = DBHandler.getInst().getReadRecordBooks()
                    val books = mutableListOf<RecordUpload>()
                    records.forEach {
                        // Only a null chapter name is replaced, with an empty string; the other
                        // fields are sent as stored.
                        val name = if (it.readChapterName == null) "" else it.readChapterName
                        books.add(RecordUpload(it.bookId, it.readChapterId, name, it.readPageByteLength))
                    }
                    books
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<List<RecordUpload>> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onNext(books: List<RecordUpload>) {
                        uploadReadRecord(books)
                    }

                    override fun onError(e: Throwable) {
                    }

                    override fun onComplete() {

                    }
                })
    }

    private fun uploadReadRecord(books: List<RecordUpload>) {
        val observable = mModel.uploadReadRecord(books.toMutableList())
                .retryWhen(RetryWithDelay(3, 1000))
                .observeOn(Schedulers.io())
                .compose(RxUtils.schedulerIO2Main())
        observable.subscribeNet {
            onSubscribeEx {
                mCompositeDisposable.add(it)
            }
            // Each uploaded book is looked up again by bookId, so books removed meanwhile are
            // skipped, and recordUpload is cleared on the rest.
            onNextEx {
                val bookList = mutableListOf<Book>()
                books.forEach {
                    val book = DBHandler.getInst().getBook(it.bookId)
                    if (book != null) {
                        book.recordUpload = false
                        bookList.add(book)
                    }
                }
                DBHandler.getInst().saveBooks(bookList)
                Log.d(TAG, "uploadReadRecord-> $bookList")
                // mNeedUpload is cleared only in onErrorEx, so once set, each later successful
                // upload also starts a server download.
                if (mNeedUpload) {
                    getReadingRecord()
                }
            }
            // A failed upload clears the flag, so no download follows and mFetchReadingRecord
            // stays false.
            onErrorEx {
                Log.d(TAG, "uploadReadRecord onError")
                mNeedUpload = false
            }
        }
    }


}
