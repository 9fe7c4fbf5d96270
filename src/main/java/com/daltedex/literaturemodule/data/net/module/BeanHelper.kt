/*
 * Converts network book and chapter beans into database entity objects, copying field by field.
 * replaceBook can start from the Book already stored under the same id, so fields it does not set
 * survive. Chapters, however, are always rebuilt from the bean through chapterBean2Chapter.
 */
package com.daltedex.literaturemodule.data.net.module

import com.daltedex.literaturemodule.data.db.DBHandler
import com.daltedex.literaturemodule.data.db.entity.Book
import com.daltedex.literaturemodule.data.db.entity.Chapter
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean
import com.daltedex.literaturemodule.data.net.module.book.ChapterBean
import java.util.ArrayList

object BeanHelper {
    fun bookDetailBean2Book(detailBean: BookDetailBean): Book {
        // Always builds a fresh Book without consulting the database.
        return replaceBook(detailBean, false)
    }

    fun replaceBook(detailBean: BookDetailBean, checkSelfExist: Boolean): Book {
        var book: Book? = null
        if (checkSelfExist) {
            // Reusing the stored entity keeps any of its fields not overwritten below; if none is
            // stored, a new Book is used.
            book = DBHandler.getInst().getBook(detailBean.bookId)
        }
        if (book == null) {
            book = Book()
        }
        book.bookId = detailBean.bookId
        book.bookTitle = detailBean.bookTitle
        book.bookAuthor = detailBean.bookAuthor
        book.bookDesc = detailBean.bookDesc
        book.bookAClassification = detailBean.bookAClassification
        book.bookBClassification = detailBean.bookBClassification
        book.bookBClassificationName = detailBean.bookBClassificationName
        book.bookChapterNumber = detailBean.bookChapterNumber
        book.bookChapterNewest = detailBean.bookChapterNumberNewest
        book.bookWordsNum = detailBean.bookWordsNum
        book.bookIsFinished = detailBean.bookIsFinished
        book.bookCoverImage = detailBean.bookCoverImage
        book.bookUploader = detailBean.bookUploader
        book.bookShowStatus = detailBean.bookShowStatus
        book.bookScore = detailBean.bookScore
        book.copyright_owner = detailBean.copyrightOwner
        book.bookLatestUpdateTime = detailBean.bookLatestUpdateTime
        // Chapters are replaced, not merged: a bean with null chapters yields an empty list, even
        // when the stored book had chapters.
        book.chapters = ArrayList()

        val chaterBeans = detailBean.chapters
        if (chaterBeans != null) {
            for (chapterBean in chaterBeans) {
                (book.chapters as ArrayList<Chapter>).add(chapterBean2Chapter(chapterBean))
            }
        }

        return book

    }

    fun chapterBean2Chapter(chapterBean: ChapterBean): Chapter {
        // Only id, unique id, title, content and book id are copied; all other Chapter fields keep
        // their defaults.
        val chapter = Chapter()
        chapter.chapterId = chapterBean.chapterId
        chapter.chapterUniqueId = (chapterBean.chapterUniqueId)
        chapter.title = chapterBean.chapterTitle
        chapter.content = chapterBean.chapterContent
        chapter.bookId = (chapterBean.bookId)
        return chapter
    }

    fun chapterBeans2Chapters(chapterBeans: List<ChapterBean>): List<Chapter> {
        val chapters = ArrayList<Chapter>()
        // Keeps input order; an empty input list returns an empty list.
        for (chapterBean in chapterBeans) {
            chapters.add(chapterBean2Chapter(chapterBean))
        }
        return chapters
    }
}
