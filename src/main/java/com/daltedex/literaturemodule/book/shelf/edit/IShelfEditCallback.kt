package com.daltedex.literaturemodule.book.shelf.edit

import com.daltedex.literaturemodule.data.db.entity.Book

interface IShelfEditCallback {
    fun switchSelect(book: Book)
}
