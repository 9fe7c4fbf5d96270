package com.daltedex.literaturemodule.book.shelf.callback

import com.daltedex.literaturemodule.data.db.entity.Book

/**
 * Gets the shelf books that are left after the cached removals were applied.
 */
interface IRemoveCacheCallback {
    fun removeOK(books: List<Book>)
}
