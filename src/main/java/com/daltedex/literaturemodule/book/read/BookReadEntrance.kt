/*
 * Serializable launch arguments for reading: a book id, a chapter that defaults to 0, and an auto
 * add-shelf flag that is off by default.
 */
package com.daltedex.literaturemodule.book.read

import java.io.Serializable

class BookReadEntrance(
    var bookId: Long,
    var chapterId: Long = 0,
    var isAutoAddShelf: Boolean = false
) : Serializable {
    override fun toString(): String {
        return "BookReadEntrance(bookId=$bookId, chapterId=$chapterId, isAutoAddShelf=$isAutoAddShelf)"
    }
}
