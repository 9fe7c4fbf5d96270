/*
 * Describes the stored chapter record, one row per chapter of a book, tied to its book only
 * through the plain bookId field.
 */
package com.daltedex.literaturemodule.data.db.entity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

import java.io.Serializable

@Entity
class Chapter : Serializable {

    /**
     * Not assignable, so ObjectBox generates this key; a chapter holding 0 here is inserted as a
     * new row on put.
     */
    @Id
    var chapterUniqueId: Long = 0

    var chapterId: Long = 0
    var bookId: Long = 0
    var title: String? = null
    var content: String? = null
    var source: String? = null
    var mIsCurRead: Boolean = false

    /**
     * Compares chapterId and bookId but not chapterUniqueId, the same pair saveChapter uses to
     * find a stored chapter.
     */
    override fun equals(`object`: Any?): Boolean {
        if (this === `object`) {
            return true
        } else if (`object` != null && `object`.javaClass == javaClass) {
            val chapter = `object` as Chapter?
            return chapter!!.chapterId == chapterId && chapter.bookId == bookId
        }
        return false
    }

    override fun hashCode(): Int {
        var result = 17
        // For chapterId 2 and bookId 5: 31 * 17 + 2 = 529, then 31 * 529 + 5 = 16404.
        result = 31 * result + (chapterId xor chapterId.ushr(32)).toInt()
        result = 31 * result + (bookId xor bookId.ushr(32)).toInt()
        return result
    }


    override fun toString(): String {
        return "Chapter{" +
                "chapterUniqueId=" + chapterUniqueId +
                ", chapterId=" + chapterId +
                ", bookId=" + bookId +
                ", title='" + title + '\''.toString() +
                ", content='" + content + '\''.toString() +
                ", source='" + source + '\''.toString() +
                '}'.toString()
    }
}
