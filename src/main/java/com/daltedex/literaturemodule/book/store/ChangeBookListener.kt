package com.daltedex.literaturemodule.book.store

/**
 * Requests from the store list to its container: a new batch of picks, or the next page.
 */
interface ChangeBookListener {
    fun changeBooks()

    fun loadMore()
}
