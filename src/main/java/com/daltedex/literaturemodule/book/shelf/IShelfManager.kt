package com.daltedex.literaturemodule.book.shelf

interface IShelfManager {
    fun notifyShelfChange()

    fun onBookAddShelf(bookId: Long)

    fun recordAddBookSelf()

    fun registerShelfChangeListener(listener: ShelfChangeListener)

    fun unRegisterShelfChangeListener(listener: ShelfChangeListener)
}
