/*
 * Keeps one ObjectBox store for the literature module and gives the rest of the app read, write
 * and delete calls for stored books and their chapters. The store is opened once, inside the
 * lazily created singleton reached through inst or getInstance, and each method opens a box for
 * Book or Chapter from it on every call. Books are keyed by their caller-assigned bookId, while
 * chapters are matched on the pair of bookId and chapterId. Removing a book here leaves its
 * chapters in place until removeChapterByBookId or removeChaptersByBookId is also called.
 */
package com.daltedex.literaturemodule.data.db

import com.daltedex.library.app.AppMaster
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.db.entity.Book_
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.data.db.entity.Chapter_
import com.daltedex.literaturemodule.data.db.entity.MyObjectBox
import com.daltedex.literaturemodule.global.log.Log

import io.objectbox.BoxStore

import kotlin.LazyThreadSafetyMode

class DBHandler private constructor() {

    /**
     * Opened once in init and shared by every method below; it is public, so callers can also
     * reach the store directly.
     */
    val mBox: BoxStore

    init {
        // Runs on first access to inst, so AppMaster's application context must already be
        // available by then.
        mBox = MyObjectBox.builder().androidContext(AppMaster.applicationContext).build()
    }

    /**
     * 保存到书架上的书籍
     */
    fun saveBooks(books: List<Book>) {
        // Because Book ids are assignable, putting a book whose bookId is already stored replaces
        // that row instead of adding a second one.
        mBox.boxFor(Book::class.java)
                .put(books)
    }

    fun saveBook(book: Book) {
        mBox.boxFor(Book::class.java)
                .put(book)
    }

    /**
     * 获得全部的书籍
     */
    fun getAllBooks(): MutableList<Book> {
        return mBox.boxFor(Book::class.java).query()
                .build()
                .find()
    }


    /**
     * 获得所有记录被读过的书籍的最后阅读时间，按时间降序排列(最后被读的在最前边)
     */
    fun getReadRecordBooks(): MutableList<Book> {
        return mBox.boxFor(Book::class.java).query()
                .orderDesc(Book_.lastTime)
                .equal(Book_.recordUpload, true)
                .build()
                .find()
    }


    /**
     * 获得书架上所有书籍的最后阅读时间，按时间降序排列(最后被读的在最前边)
     */
    fun getShelfBooks(): MutableList<Book> {
        return mBox.boxFor(Book::class.java).query()
                .orderDesc(Book_.lastTime)
                .equal(Book_.shelfed, true)
                .build()
                .find()
    }

    /**
     * Each id is a bookId, since that field is the Book key; ids are removed one at a time and the
     * chapters of these books are left untouched.
     */
    fun removeBooksByIds(ids: MutableList<Long>) {
        val box = mBox.boxFor(Book::class.java)
        ids.forEach {
            box.remove(it)
        }
    }

    fun removeBooks(books: List<Book>) {
        mBox.boxFor(Book::class.java).remove(books)
    }

    //////////////////////////////////章节///////////////////////////////////////////
    /**
     * 保存书籍的章节
     */
    fun saveChapter(bookId: Long, chapter: Chapter) {
        val box = mBox.boxFor(Chapter::class.java)
        // look up the stored chapter without failing when it does not exist yet
        val mChapter = box.query()
                .equal(Chapter_.bookId, bookId)
                .equal(Chapter_.chapterId, chapter.chapterId)
                .build()
                .findFirst()
        // Found: only the content is copied onto the stored row, so it keeps its chapterUniqueId,
        // no duplicate row appears for the same bookId and chapterId, and its title and source
        // keep their stored values.
        if (mChapter == null) {
            box.put(chapter)
        } else {
            mChapter.content = chapter.content
            box.put(mChapter)
        }
    }


    /**
     * Puts the chapters as given without the lookup saveChapter does, so a chapter whose
     * chapterUniqueId is 0 becomes a new row even if one with the same bookId and chapterId
     * exists.
     */
    fun saveChapters(chapters: List<Chapter>) {
        mBox.boxFor(Chapter::class.java).put(chapters)
    }

    /**
     * 获得指定章节
     */
    fun getChapter(bookId: Long, chapterId: Long): Chapter? {
        val chapter = mBox.boxFor(Chapter::class.java).query()
                .equal(Chapter_.bookId, bookId)
                .equal(Chapter_.chapterId, chapterId)
                .build()
                .findFirst()
        // Null when no chapter matches.
        Log.d(TAG, "getChapter : chapter=$chapter")
        return chapter
    }

    /**
     * 获得章节
     */
    fun getChapters(bookId: Long): MutableList<Chapter> {

        // Sorted by chapterId ascending; a bookId with no chapters gives an empty list.
        return mBox.boxFor(Chapter::class.java).query()
                .equal(Chapter_.bookId, bookId)
                .order(Chapter_.chapterId)
                .build()
                .find()
    }


    /**
     * 删除书籍章节
     */
    fun removeChapterByBookId(bookId: Long) {

        mBox.boxFor(Chapter::class.java).query()
                .equal(Chapter_.bookId, bookId!!)
                .build()
                .remove()
    }

    /**
     * Runs one query-and-remove per bookId, so a list of n ids performs n separate deletions.
     */
    fun removeChaptersByBookId(bookIds: List<Long>) {
        bookIds.forEach {
            removeChapterByBookId(it)
        }
    }


    /**
     * Queries by bookId, which is also the Book key; returns null when nothing is stored under it.
     */
    fun getBook(bookId: Long): Book? {
        return mBox.boxFor(Book::class.java).query()
                .equal(Book_.bookId, bookId!!)
                .build()
                .findFirst()
    }

    companion object {
        private val TAG = DBHandler::class.java.simpleName
        /**
         * SYNCHRONIZED makes concurrent first callers wait, so only one DBHandler, and with it one
         * BoxStore, is built.
         */
        val inst: DBHandler by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            DBHandler()
        }

        /**
         * The property inst already compiles to a JVM getter named getInst, so this function is
         * renamed to getInstance to avoid a clashing signature and give Java callers that name.
         */
        @JvmName("getInstance")
        fun getInst(): DBHandler = inst
    }


}
