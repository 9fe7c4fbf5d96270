/*
 * Presenter for a book-reading screen: it loads a book and its chapter list, keeps chapter text in
 * memory for a page adapter, and saves shelf state and reading progress. Chapter lookups are
 * chained with concat and firstElement across memory, the database and the network, so the first
 * source that emits wins and network results are written back to the database. Blocking work runs
 * on the io scheduler and view callbacks on the ui scheduler. subscribe must run first: getBook
 * sets mBook and mChapters, which onChapterChange and onPageChange dereference with !!. getBook
 * also seeds the ReadPageManager position fields, which recordCurReadPos later reads back.
 */
package com.daltedex.literaturemodule.book.read

import android.text.TextUtils

import com.daltedex.library.utils.NetUtil
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.literaturemodule.book.read.util.ReadPageManager
import com.daltedex.literaturemodule.book.shelf.ShelfManager
import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.BeanHelper
import com.daltedex.literaturemodule.global.RetryWithDelay
import com.daltedex.literaturemodule.global.base.BaseSchedulerProvider
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.utils.CheckUtil

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.MaybeObserver
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer

/**
 * Wires itself to the view during construction and drives every load from the ids held by
 * mEntrance.
 */
class BookReadPresenter
constructor(private val mEntrance: BookReadEntrance,
            view: BookReadContract.View,
            schedulerProvider: BaseSchedulerProvider) : BookReadContract.Presenter {

    private val mView: BookReadContract.View
    private val mSchedulerProvider: BaseSchedulerProvider
    // Holds the subscriptions from getBook, getChapter, cacheChapterOne and cacheChapterFromNet;
    // addShelf, recordCurReadPos and saveBook do not add theirs, so unsubscribe does not cancel
    // those writes.
    private val mCompositeDisposable: CompositeDisposable

    // Created here and handed to the view in init; addChapter2Mem pushes each chapter that gains
    // content into it.
    private val mReadAdapter: ReadAdapter

    // Null until getBook succeeds; addShelf, saveBook and recordCurReadPos do nothing while it is
    // null.
    private var mBook: Book? = null
    // Assigned on the io thread inside getBook's filter; addChapter2Mem later fills in the content
    // of its entries.
    private var mChapters: List<Chapter>? = null
    // Int copy of the Long chapter id passed to onChapterChange, so ids above Int.MAX_VALUE would
    // be truncated.
    var mCurrentChapterId: Int = 0

    init {
        mCompositeDisposable = CompositeDisposable()
        mReadAdapter = ReadAdapter()
        mView = CheckUtil.checkNotNull(view, "readView cannot be null !")
        mSchedulerProvider = CheckUtil.checkNotNull(schedulerProvider,
                "schedulerProvider cannot be null !")
        // Registering the presenter and the adapter in the constructor lets the view hold both
        // before any data is loaded.
        mView.setPresenter(this)
        mView.setPageAdapter(mReadAdapter)
    }

    // Finds the matching list entry with indexOf, which relies on Chapter's equals, copies the new
    // content into it and forwards the chapter to the adapter. Chapters that arrive while
    // mChapters is null or empty, or that match no entry, are dropped and do not reach the
    // adapter.
    fun addChapter2Mem(chapter: Chapter) {
        val cs = this.mChapters
        if (cs == null || cs.isEmpty()) {
            return
        }
        val index = cs.indexOf(chapter)
        if (index >= 0) {
            cs[index].content = chapter.content
            mReadAdapter.addChapter(chapter)
        }
    }

    // Merges a batch one chapter at a time, with the same drop rules as addChapter2Mem.
    fun addChapters2Mem(cs: List<Chapter>) {
        for (c in cs) {
            addChapter2Mem(c)
        }
    }

    // Marks the book shelved and refreshes lastTime on the calling thread, then saves it on io.
    // shelfTime is set only while it is still 0, so shelving the book a second time keeps the
    // first shelving time.
    override fun addShelf() {
        mBook?.apply {
            shelfed = true
            lastTime = System.currentTimeMillis()
            if (shelfTime == 0L) {
                shelfTime = System.currentTimeMillis()
            }
        } ?: return

        // The elvis return above guarantees mBook is non-null at this point.
        io.reactivex.Observable.just(mBook!!)
                .subscribeOn(mSchedulerProvider.io())
                .map { book ->
                    DBHandler.getInst().saveBook(book)
                    book
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<Book> {
                    override fun onSubscribe(d: Disposable) {  }
                    override fun onNext(book: Book) {
                        mView.onAddShelfSuccess()
                        // Other subscribers of RXBUS_KEY_ADD_SHELF receive the book id as a
                        // string.
                        RxBus.getIns().post(RXBUS_KEY_ADD_SHELF, mBook!!.bookId.toString())
                    }
                    override fun onError(e: Throwable) {
                        Log.e(e, "addShelf : failure ---> bookId=${mBook!!.bookId}")
                    }
                    override fun onComplete() {   }
                })
    }

    // Fetches up to limit chapters starting at chapterId, saves them to the database on io, then
    // merges them into memory.
    override fun cacheChapterFromNet(bookId: Long, chapterId: Long, limit: Int) {
        io.reactivex.Observable.just(bookId)
                .subscribeOn(mSchedulerProvider.io())
                .flatMap { bookId ->
                    return@flatMap NetHandler.getInst().fetchChapter(bookId, chapterId, limit)
                }
                .retryWhen(RetryWithDelay(3, 3000))
                .filter { chapterResponse ->
                    return@filter (chapterResponse.result != null) && (chapterResponse.result.content != null)
                            && (!chapterResponse.result.content.isEmpty())
                }
                .map { chapterResponse ->
                    val cs = BeanHelper.chapterBeans2Chapters(chapterResponse.result.content)
                    return@map cs
                }
                .doOnNext { cs -> DBHandler.getInst().saveChapters(cs) }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : Observer<List<Chapter>>{
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onError(e: Throwable) {
                        Log.e(e, "cacheChapterFromNet :")
                    }

                    override fun onComplete() {  }

                    // Chapters are written to the database on the io thread, then merged into
                    // memory on the UI thread.
                    override fun onNext(cs: List<Chapter>) {
                        addChapters2Mem(cs)
                    }

                })
    }

    // Fills one chapter in the background, as in onChapterChange's neighbour prefetch. concat
    // subscribes to the network source only after memory and the database have both completed
    // empty. Because subscribeOn follows firstElement, the memory and database lookups also run on
    // io.
    override fun cacheChapterOne(bookId: Long, chapterId: Long) {
        io.reactivex.Observable.concat(
                getChapterFromMem(bookId, chapterId),
                getChapterFromDB(bookId, chapterId),
                fetchChapterFromNet(bookId, chapterId)).firstElement().subscribeOn(mSchedulerProvider.io())
                .filter { chapter ->
                    if (!android.text.TextUtils.isEmpty(chapter.content)
                            && android.text.TextUtils.equals("NET", chapter.source)) {
                        DBHandler.getInst().saveChapter(bookId, chapter)
                    }
                    return@filter !android.text.TextUtils.isEmpty(chapter.content)
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : MaybeObserver<Chapter> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onSuccess(t: Chapter) {
                        addChapter2Mem(t)
                    }

                    override fun onError(e: Throwable) {
                        Log.e(e, "cacheChapterOne :")
                    }

                    override fun onComplete() {   }
                })
    }

    // Keeps only responses with resultCode 2000 and a non-empty chapter list. Anything else
    // completes without a value, which getBook treats as a failure in onComplete.
    override fun fetchBookFromNet(bookId: Long): io.reactivex.Observable<Book> {
        return NetHandler.getInst().fetchBook(bookId).retryWhen(RetryWithDelay(3, 3000))
                .filter { bookResponse ->
                    return@filter bookResponse.resultCode ==
                            2000 && bookResponse.result != null
                            && bookResponse.result.bookDetail != null && bookResponse.result.bookDetail.chapters != null
                            && !bookResponse.result.bookDetail.chapters.isEmpty()
                }.map { bookResponse ->
                    val bookDetail = bookResponse.result.bookDetail
                    val book = BeanHelper.bookDetailBean2Book(bookDetail)
                    // The "NET" tag tells getBook to merge stored reading state into this book and
                    // save it.
                    book.source = "NET"
                    return@map book
                }
    }

    // Requests a single chapter (limit 1) and converts only the first element of the content list.
    override fun fetchChapterFromNet(bookId: Long, chapterId: Long): io.reactivex.Observable<Chapter> {
        return NetHandler.getInst().fetchChapter(bookId, chapterId, 1)
                .retryWhen(RetryWithDelay(3, 3000))
                .filter { chapterResponse ->
                    return@filter chapterResponse.result != null && chapterResponse.result.content != null
                            && !chapterResponse.result.content.isEmpty()
                }.map { chapterResponse ->
                    val c = BeanHelper.chapterBean2Chapter(chapterResponse.result.content[0])
                    c.source = "NET"
                    return@map c
                }
    }

    // Same request with a caller-chosen limit; every returned bean becomes a Chapter tagged "NET".
    override fun fetchChaptersFromNet(bookId: Long, chapterId: Long, limit: Int): io.reactivex.Observable<List<Chapter>> {
        return NetHandler.getInst().fetchChapter(bookId, chapterId, limit)
                .retryWhen(RetryWithDelay(3, 3000))
                .filter { chapterResponse ->
                    return@filter chapterResponse.result != null && chapterResponse.result.content != null
                            && !chapterResponse.result.content.isEmpty()
                }.map { chapterResponse ->
                    var cs = mutableListOf<Chapter>()
                    for (chapterBean in chapterResponse.result.content) {
                        val c = BeanHelper.chapterBean2Chapter(chapterBean)
                        c.source = "NET"
                        cs.add(c)
                    }
                    cs
                }
    }

    // Reports 0 until getBook has assigned the chapter list.
    override fun getAllChapterSize(): Int {
        mChapters ?: let {
            return 0
        }
        return mChapters!!.size
    }

    // Tries the database first and the network second, then takes the first book either one emits.
    override fun getBook(bookId: Long) {
        mView.onShowLoadingView()
        io.reactivex.Observable.concat(getBookAndChaptersFromDB(bookId),
                fetchBookFromNet(bookId)).firstElement().subscribeOn(mSchedulerProvider.io())
                .filter { book ->
                    book.chapters?.let {
                        if (!it.isEmpty()) {
                            mChapters = book.chapters
                            if (TextUtils.equals("NET", book.source)) {
                                DBHandler.getInst().getBook(bookId)?.let {
                                    book.shelfed = it.shelfed
                                    book.bookLatestUpdateTime = it.bookLatestUpdateTime
                                    book.readChapterId = it.readChapterId
                                    book.readPageByteLength = it.readPageByteLength
                                }
                                if (mEntrance.isAutoAddShelf) {
                                    book.shelfed = true
                                    book.hasRead = true
                                    book.lastTime = System.currentTimeMillis()
                                }
                                DBHandler.getInst().saveBook(book)
                                DBHandler.getInst().saveChapters(it)
                            }
                        }
                    }
                    return@filter true
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : MaybeObserver<Book> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }
                    // Seeds ReadPageManager with the stored reading position before the view opens
                    // the book.
                    override fun onSuccess(book: Book) {
                        mBook = book
                        ReadPageManager.openPageByteLength = book.readPageByteLength
                        ReadPageManager.chapterId = book.readChapterId
                        val cs = book.chapters

                        // When the list is null or empty, or its first chapter has no content,
                        // this fetches ten chapters starting at id 1 (chapterId 1, limit 10) into
                        // the database and memory.
                        cs?.let {
                            if (!it.isEmpty()) {
                                if (TextUtils.isEmpty(it[0].content)) {
                                    cacheChapterFromNet(bookId, 1, 10)
                                }
                            } else {
                                cacheChapterFromNet(bookId, 1, 10)
                            }
                        } ?: let {
                            this@BookReadPresenter.cacheChapterFromNet(bookId, 1, 10)
                        }
                        // The view gets the success callback only for a non-empty chapter list;
                        // otherwise it gets onGetBookFail with the loaded book.
                        cs?.let {
                            if (!it.isEmpty()) {
                                mView.onGetBookSuccess(book)
                                return
                            }
                        }
                        mView.onGetBookFail(book)
                    }
                    // Reached, for example, when the database has the book without chapters and
                    // the device is offline. The view gets the stored book, or a blank Book that
                    // carries only the id.
                    override fun onError(e: Throwable) {
                        DBHandler.getInst().getBook(bookId)?.let {
                            mView.onGetBookFail(it)
                        } ?: let {
                            val book = Book()
                            book.bookId = bookId
                            mView.onGetBookFail(book)
                        }
                        Log.e(e, "getBook :")
                    }
                    // Both sources completed empty, for example when the database has no usable
                    // chapters and the network response was rejected by fetchBookFromNet's filter.
                    override fun onComplete() {
                        val book = DBHandler.getInst().getBook(bookId) ?: Book()
                        book.bookId = bookId
                        mView.onGetBookFail(book)
                    }
                })
    }

    // Emits a stored book only with a non-empty chapter list attached, so getBook falls through to
    // the network in every other case.
    override fun getBookAndChaptersFromDB(bookId: Long): io.reactivex.Observable<Book> {
        return io.reactivex.Observable.create(object : ObservableOnSubscribe<Book> {
            override fun subscribe(e: ObservableEmitter<Book>) {
                DBHandler.getInst().getBook(bookId)?.let {
                    val book = it
                    val cs = DBHandler.getInst().getChapters(bookId)
                    cs?.let {
                        if (!cs.isEmpty()) {
                            book.chapters = cs
                            book.source = "DB"
                            // A non-zero chapterId from the entrance overrides stored progress.
                            // With an entrance chapterId of 5, for example, readChapterId becomes
                            // 5 whatever was saved. This happens only on the database path.
                            if (mEntrance.chapterId != 0L) {
                                book.readChapterId = mEntrance.chapterId
                            }
                            e.onNext(book)
                            return
                        }
                    }
                    // A stored book without chapters completes when the network is reachable, and
                    // errors otherwise.
                    if (NetUtil.isNetworkAvailable()) {
                        e.onComplete()
                    } else {
                        e.onError(java.io.IOException("network unavailable"))
                    }
                } ?: e.onComplete()
            }
        })
    }

    // Emits the stored book tagged "DB" without loading its chapters, or completes empty when no
    // book is stored.
    override fun getBookFromDB(bookId: Long): io.reactivex.Observable<Book> {
        return io.reactivex.Observable.create(object : ObservableOnSubscribe<Book> {
            override fun subscribe(e: ObservableEmitter<Book>) {
                DBHandler.getInst().getBook(bookId)?.let {
                    it.source = "DB"
                    e.onNext(it)
                } ?: e.onComplete()
            }
        })
    }

    // Uses the same memory, database and network chain as cacheChapterOne, but a successful result
    // also becomes the current chapter and is opened in the view. When no source has content, the
    // Maybe completes and the view is not told.
    override fun getChapter(book: Book, chapterId: Long) {
        io.reactivex.Observable.concat(
                getChapterFromMem(book.bookId, chapterId),
                getChapterFromDB(book.bookId, chapterId),
                fetchChapterFromNet(book.bookId, chapterId)).firstElement().subscribeOn(mSchedulerProvider.io())
                .filter { chapter ->
                    if (!android.text.TextUtils.isEmpty(chapter.content)
                            && android.text.TextUtils.equals("NET", chapter.source)) {
                        DBHandler.getInst().saveChapter(book.bookId, chapter)
                    }
                    return@filter !android.text.TextUtils.isEmpty(chapter.content)
                }
                .observeOn(mSchedulerProvider.ui())
                .subscribe(object : MaybeObserver<Chapter> {
                    override fun onSubscribe(d: Disposable) {
                        mCompositeDisposable.add(d)
                    }

                    override fun onSuccess(t: Chapter) {
                        addChapter2Mem(t)
                        onChapterChange(t.chapterId)
                        mView.openChapter(t.chapterId)
                    }

                    override fun onError(e: Throwable) {
                        Log.e(e, "getChapter :")
                    }

                    override fun onComplete() {  }
                })
    }

    override fun getChapterFromDB(bookId: Long, chapterId: Long): io.reactivex.Observable<Chapter> {
        // Found chapters are tagged "DB" so the network write-back in cacheChapterOne and
        // getChapter skips them.
        return io.reactivex.Observable.create(object : ObservableOnSubscribe<Chapter> {
            override fun subscribe(e: ObservableEmitter<Chapter>) {
                val chapter = DBHandler.getInst().getChapter(bookId, chapterId)
                // A missing or empty chapter completes without a value instead of being emitted.
                if (chapter != null && !TextUtils.isEmpty(chapter.content)) {
                    chapter.source = "DB"
                    e.onNext(chapter)
                } else {
                    e.onComplete()
                }
            }
        })
    }

    // Reads mChapters when the Observable is subscribed, which means on the io thread under the
    // callers' subscribeOn, and not when this method is called.
    override fun getChapterFromMem(bookId: Long, chapterId: Long): io.reactivex.Observable<Chapter> {
        return io.reactivex.Observable.create(object : ObservableOnSubscribe<Chapter> {
            override fun subscribe(e: ObservableEmitter<Chapter>) {
                val cs = mChapters
                if (cs == null || cs.isEmpty()) {
                    e.onComplete()
                    return
                }
                var chapter: Chapter? = null
                // Scans linearly and skips entries whose content is still empty, so a listed but
                // unloaded chapter falls through to the database.
                for (c in cs) {
                    if ((chapterId == c.chapterId) && !TextUtils.isEmpty(c.content)) {
                        chapter = c
                        break
                    }
                }
                if (chapter != null && !TextUtils.isEmpty(chapter.content)) {
                    chapter.source = "MEM"
                    e.onNext(chapter)
                    return
                }
                e.onComplete()
            }
        })
    }

    override fun getCurrentChapterId(): Int {
        return mCurrentChapterId
    }

    // Updates mBook's lastTime and readChapterId in memory and notifies the view before checking
    // the list, so the view is told even when no chapters are loaded.
    override fun onChapterChange(chapterId: Long) {
        mBook!!.lastTime = System.currentTimeMillis()
        mBook!!.readChapterId = chapterId
        mView.onChapterChange(chapterId)

        val cs = mChapters
        if (cs == null || cs.isEmpty()) {
            return
        }
        // Set only once the chapter list is known to be non-empty.
        mCurrentChapterId = chapterId.toInt()
        // 缓存当前阅读章节的前后章节
        if (chapterId < cs.size) {
            cacheChapterOne(mEntrance.bookId, chapterId + 1)
        }
        if (chapterId > 1) {
            cacheChapterOne(mEntrance.bookId, chapterId - 1)
        }
    }

    // Only refreshes lastTime in memory; saveBook or recordCurReadPos persists it later.
    override fun onPageChange(pageIndex: Int) {
        mBook!!.lastTime = System.currentTimeMillis()
    }

    override fun onPageCountChange(count: Int) {
    }

    // Saves the reading position from ReadPageManager on io. Observable.just emits once and then
    // completes, so the shelf is notified in onNext before the upload event is posted in
    // onComplete.
    override fun recordCurReadPos() {
        mBook?.let {
            io.reactivex.Observable.just(it)
                    .subscribeOn(mSchedulerProvider.io())
                    .map { book ->
                        book.lastReadTime = System.currentTimeMillis()
                        book.hasRead = true
                        val readPageByteLength = ReadPageManager.openPageByteLength
                        var chapterId = ReadPageManager.chapterId
                        // Clamps the position to valid values: a byte length of -3 becomes 0 and a
                        // chapter id of 0 becomes 1.
                        val readPageByteLength2 = if (readPageByteLength < 0) 0 else readPageByteLength
                        if (chapterId < 1) chapterId = 1
                        val chapter = DBHandler.getInst().getChapter(book.bookId, chapterId)
                        // The position and chapter title are written only when that chapter exists
                        // in the database; lastReadTime and hasRead are saved either way.
                        chapter?.let { c ->
                            book.readPageByteLength = readPageByteLength2
                            book.readChapterId = chapterId
                            book.readChapterName = c.title
                            book.recordUpload = true
                            android.util.Log.e("alexsmith:", "退出了 章节名字" + book.readChapterName + " 位置:" + book.readPageByteLength)
                        }
                        DBHandler.getInst().saveBook(book)
                        book
                    }
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe(object : Observer<Book> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(book: Book) {
                            ShelfManager.getInst().notifyShelfChange()
                        }
                        override fun onError(e: Throwable) {
                            Log.e(e, "recordCurReadPos : failure ---> bookId=${mBook!!.bookId}")
                        }
                        override fun onComplete() {
                            RxBus.getIns().post("upload_reading_record", "upload_reading_record")
                        }
                    })
        }
    }

    // Stamps mBook with lastTime and hasRead, saves it on io and notifies the shelf, or does
    // nothing when no book has been loaded.
    override fun saveBook(book: Book) {
        mBook?.apply {
            io.reactivex.Observable.just(this)
                    .subscribeOn(mSchedulerProvider.io())
                    .map { book->
                        book.lastTime = System.currentTimeMillis()
                        book.hasRead = true
                        DBHandler.getInst().saveBook(book)
                        book
                    }
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe(object : Observer<Book> {
                        override fun onSubscribe(d: Disposable) {
                        }
                        override fun onNext(book: Book) {
                            ShelfManager.getInst().notifyShelfChange()
                        }
                        override fun onError(e: Throwable) {
                            Log.e(e, "recordCurReadPos : failure ---> bookId=${mBook!!.bookId}")
                        }

                        override fun onComplete() {   }
                    })
        } ?: let { return }
    }

    // Starts the screen's loading by fetching the book named by the entrance.
    override fun subscribe() {
        getBook(mEntrance.bookId)
    }

    // clear disposes the tracked loads but keeps the container usable, so a later subscribe can
    // add new ones.
    override fun unsubscribe() {
        mCompositeDisposable.clear()
    }

    override fun uploadReadRecord(recordUpload: MutableList<RecordUpload>) {
    }

    companion object {
        /**
         * Event key posted by addShelf; the payload is the book id as a string.
         */
        const val RXBUS_KEY_ADD_SHELF = "key_add_shelf"
    }

}
