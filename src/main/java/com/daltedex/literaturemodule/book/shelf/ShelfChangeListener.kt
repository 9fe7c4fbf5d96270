package com.daltedex.literaturemodule.book.shelf

/**
 * Registered with ShelfManager to hear about shelf changes.
 */
interface ShelfChangeListener {
    fun onShelfChange()

    fun onBookAddShelf(bookId: Long)
}
