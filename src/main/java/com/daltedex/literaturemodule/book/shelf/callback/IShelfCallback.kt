package com.daltedex.literaturemodule.book.shelf.callback

/**
 * Implemented by the activity hosting the shelf; told once the shelf books have loaded.
 */
interface IShelfCallback {
    fun onFetchShelfBooksSuccess()
}
