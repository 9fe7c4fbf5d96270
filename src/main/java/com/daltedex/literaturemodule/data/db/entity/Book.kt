/*
 * Describes the stored book record, holding catalogue details, reading progress and shelf state in
 * one ObjectBox entity. DBHandler filters on shelfed and recordUpload, sorts on lastTime, and
 * writes rows by bookId, which the caller assigns. Equality and hashing use bookId alone, so two
 * instances with different fields but the same id count as one book in sets and maps.
 */
package com.daltedex.literaturemodule.data.db.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

import java.io.Serializable

@Entity
class Book : Serializable {


    /**
     * assignable = true makes ObjectBox keep the bookId the caller sets instead of generating one,
     * so a put with an id already stored overwrites that row.
     */
    @Id(assignable = true)
    var bookId: Long = 0

    var bookTitle: String? = null

    var bookAuthor: String? = null

    var bookDesc: String? = null

    var bookCoverImage: String? = null

    /**
     * 分类ID
     */
    var bookAClassification: Int = 0

    var bookBClassification: Int = 0

    var bookBClassificationName: String? = null

    /**
     * 是否完结
     */
    var bookIsFinished: Int = 0

    /**
     * 总章节数
     */
    var bookChapterNumber: Int = 0

    /**
     * 最新章节的顺序
     */
    var bookChapterNewest: Int = 0

    var bookScore: Int = 0

    var bookShowStatus: String? = null

    /**
     * 总字数
     */
    var bookWordsNum: Int = 0

    /**
     * 书籍上传者
     */
    var bookUploader: String? = null

    /**
     * Kept as text, unlike the Long timestamps lastReadTime, shelfTime and lastTime.
     */
    var bookLatestUpdateTime: String? = null

    /**
     * 最后阅读章节时间
     */
    var lastReadTime: Long = 0

    /**
     * 是否在书架
     */
    var shelfed: Boolean = false

    /**
     * 书架时间
     */
    var shelfTime: Long = 0

    /**
     * 最后阅读时间
     */
    var lastTime: Long = 0

    /**
     * 书籍版权信息
     */
    var copyright_owner: String? = null

    /**
     * Set by the caller; isValidBook checks it, and toString prints it including every chapter's
     * full content.
     */
    var chapters: List<Chapter>? = null

    /**
     * 是否有记录过阅读时间
     */
    var recordUpload: Boolean = false

    var readChapterId: Long = 1

    var readChapterName: String? = null

    var readPageByteLength: Int = -1

    /**
     * 在书架的位置
     */
    var priorityShelf: Int = 0

    var source: String? = null

    var hasRead: Boolean = false

    var selected: Boolean = false

    /**
     * Matches on exact class and bookId only; a subclass instance never equals a Book because
     * javaClass must be identical.
     */
    override fun equals(`object`: Any?): Boolean {
        if (this === `object`) {
            return true
        } else if (`object` != null && `object`.javaClass == javaClass) {
            val book = `object` as Book?
            return book!!.bookId == this.bookId
        }
        return false
    }

    override fun hashCode(): Int {
        var result = 17
        // Folds the high 32 bits into the low ones; for bookId 5 the result is 31 * 17 + 5 = 532.
        result = 31 * result + (bookId xor bookId.ushr(32)).toInt()
        return result
    }

    /**
     * True only when chapters is set and holds at least one entry; an empty list counts the same
     * as null.
     */
    fun isValidBook(): Boolean {
        if (chapters != null && chapters!!.size > 0) {
            return true
        }
        return false
    }

    override fun toString(): String {
        // Leaves out bookBClassificationName, recordUpload, readPageByteLength, hasRead and
        // selected.
        return "Book{" +
                "bookId=" + bookId +
                ", bookTitle='" + bookTitle + '\''.toString() +
                ", bookAuthor='" + bookAuthor + '\''.toString() +
                ", bookDesc='" + bookDesc + '\''.toString() +
                ", bookAClassification=" + bookAClassification +
                ", bookBClassification=" + bookBClassification +
                ", bookChapterNumber=" + bookChapterNumber +
                ", bookChapterNewest=" + bookChapterNewest +
                ", bookWordsNum=" + bookWordsNum +
                ", copyright_owner=" + copyright_owner +
                ", bookIsFinished=" + bookIsFinished +
                ", bookCoverImage='" + bookCoverImage + '\''.toString() +
                ", bookUploader='" + bookUploader + '\''.toString() +
                ", bookShowStatus='" + bookShowStatus + '\''.toString() +
                ", bookScore=" + bookScore +
                ", bookLatestUpdateTime=" + bookLatestUpdateTime +
                ", lastReadTime=" + lastReadTime +
                ", shelfed=" + shelfed +
                ", shelfTime=" + shelfTime +
                ", lastTime=" + lastTime +
                ", priorityShelf=" + priorityShelf +
                ", readChapterId=" + readChapterId +
                ", readChapterName=" + readChapterName +
                ", chapters=" + chapters +
                ", source='" + source + '\''.toString() +
                '}'.toString()
    }


}
