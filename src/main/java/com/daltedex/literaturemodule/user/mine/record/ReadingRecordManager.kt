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
import io.reactivex.disposables.a_2
import io.reactivex.h0.b_2
import io.reactivex.q
import io.reactivex.v

object ReadingRecordManager {
    const val TAG = "ReadingRecordManager"
    private var mFetchReadingRecord = false
    private val mCompositeDisposable = a_2()
    private val mModel = ReadingRecordModel().apply {
        onCreate()
    }

    /**
     * Set when local read records exist; once they are uploaded, the read records are fetched from the server
     * */
    private var mNeedUpload = false

    fun fetchReadingRecord() {
        // Set only after a fetch succeeds, so calls before that, or after a failure, start the
        // whole check again.
        if (mFetchReadingRecord) {
            return
        }
        // The seed string is ignored; it only starts the chain so the database read runs inside
        // it.
        q.a("")
                .b {
                    val records = DBHandler.getInst().readRecordBooks
                    Log.d(TAG, "fetchReadingRecord-> $records")
                    // With no local records there is nothing to merge, so the server list is
                    // fetched at once. Otherwise local records are uploaded first, and the fetch
                    // follows a successful upload.
                    if (records.isEmpty()) {
                        getReadingRecord()
                    } else {
                        mNeedUpload = true
                        uploadReadRecord()
                    }
                }
                .b(b_2.b())
                .a(io.reactivex.android.b.a_2.a())
                .subscribe(object : v<Any> {
                    override fun onComplete() {

                    }

                    override fun onSubscribe(d: io.reactivex.disposables.b_2) {
                    }

                    override fun onNext(t: Any) {
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    private fun getReadingRecord() {
        val observable = mModel
                .fetchReadingRecord()
                .d(RetryWithDelay(3, 1000))
                .b(b_2.b())
                .a(RxUtils.schedulerIO2Main())
                .b { it ->
                    UserManager.setEncryptUserId(it.encryptUserId)
                    val books = it.readingRecordList
                    val bookList = mutableListOf<Book>()
                    if (books != null) {
                        for (item in books) {
                            // An existing local book is reused so its other stored fields are
                            // kept; only the read position is overwritten.
                            var book = DBHandler.getInst().getBook(item.bookId)
                            if (book == null) {
                                book = BeanHelper.bookDetailBean2Book(item);
                            }
                            book.readChapterId = item.lastReadChapterId
                            book.readChapterName = item.lastReadChapterTitle
                            book.readPageByteLength = item.readWordLen
                            book.hasRead = true
                            bookList.add(book)
                        }
                    }
                    // Runs even when the server list is null or empty, saving an empty list.
                    DBHandler.getInst().saveBooks(bookList)
                    Log.d(TAG, "fetchReadingRecord-> $bookList")
                }
        observable.subscribeNet {
            onSubscribeEx {
                mCompositeDisposable.b(it)
            }
            onNextEx {
                ShelfManager.getInst().notifyShelfChange()
                mFetchReadingRecord = true
            }
        }
    }

    /**
     * Fetches the full record but keeps only the encrypted user id, with no database writes.
     */
    fun getEncryptUserId() {
         mModel.fetchReadingRecord()
                .d(RetryWithDelay(3, 1000))
                 .b(b_2.b())
                 .a(RxUtils.schedulerIO2Main()).subscribeEx {
                     onSubscribeEx {
                         mCompositeDisposable.b(it)
                     }
                     onNextEx {
                         UserManager.setEncryptUserId(it.encryptUserId)
                     }
            }
    }

    fun uploadReadRecord() {
        Log.d(TAG, "uploadReadRecord")
        q.a("")
                .b {
                    val records = DBHandler.getInst().readRecordBooks
                    val books = mutableListOf<RecordUpload>()
                    records.forEach {
                        // A null chapter name is sent as an empty string.
                        val name = if (it.readChapterName == null) "" else it.readChapterName
                        books.add(RecordUpload(it.bookId, it.readChapterId, name, it.readPageByteLength))
                    }
                    books
                }
                .b(b_2.b())
                .a(io.reactivex.android.b.a_2.a())
                .subscribe(object : v<List<RecordUpload>> {
                    override fun onSubscribe(d: io.reactivex.disposables.b_2) {
                        mCompositeDisposable.b(d)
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
        val observable = mModel.uploadReadRecord(books)
                .d(RetryWithDelay(3, 1000))
                .a(b_2.b())
                .a(RxUtils.schedulerIO2Main())
        observable.subscribeNet {
            onSubscribeEx {
                mCompositeDisposable.b(it)
            }
            onNextEx {
                val bookList = mutableListOf<Book>()
                books.forEach {
                    // Books no longer in the database are skipped rather than recreated.
                    val book = DBHandler.getInst().getBook(it.bookId)
                    if (book != null) {
                        // Clears the upload flag only on the books that were just sent.
                        book.recordUpload = false
                        bookList.add(book)
                    }
                }
                DBHandler.getInst().saveBooks(bookList)
                Log.d(TAG, "uploadReadRecord-> $bookList")
                // The server list is fetched only after local records are uploaded, so records not
                // yet uploaded are never merged over.
                if (mNeedUpload) {
                    getReadingRecord()
                }
            }
            onErrorEx {
                Log.d(TAG, "uploadReadRecord onError")
                // After a failed upload no fetch follows, and mFetchReadingRecord stays false.
                mNeedUpload = false
            }
        }
    }


}
