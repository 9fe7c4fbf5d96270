package com.daltedex.literaturemodule.user.mine.record.callback

/**
 * Actions on the reading-record list, handled by its host.
 */
interface IReadRecordCallback {
    fun adapterNoItem()

    fun addShelf(bookId: Int)

    fun onItemClick(position: Int)

    fun onItemLongClick(position: Int, title: String)

    fun removeRecord(position: Int, isClear: Boolean)
}
