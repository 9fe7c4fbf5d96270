/*
 * Serializable pair of a book id and name, read as the "entrance" extra to open the book detail
 * screen.
 */
package com.daltedex.literaturemodule.book.detail

import java.io.Serializable

class BookDetailEntrance(
     var bookId: Long,
     var bookName: String
) : Serializable {
    override fun toString(): String {
        return "BookDetailEntrance{" +
                "bookId=" + bookId +
                ", bookName='" + bookName + '\'' +
                '}'
    }
}
