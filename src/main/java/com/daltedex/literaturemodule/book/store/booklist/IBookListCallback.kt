package com.daltedex.literaturemodule.book.store.booklist

import android.view.View
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean

interface IBookListCallback {
    fun onClickAddShelf(v: View, bookDetailBean: BookDetailBean)

    fun switchTitleVisible(visible: Boolean)
}
