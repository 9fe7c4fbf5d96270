package com.daltedex.literaturemodule.book.shelf.edit

/**
 * Answer of the delete confirmation dialog.
 */
interface IDeleteShelfBookCallBack {
    fun deleteShelfBookEnsure()

    fun deleteShelfBookcancel()
}
