package com.daltedex.literaturemodule.book.detail

import android.view.View

/**
 * Calls from the detail page's rows back to the hosting activity.
 */
interface IBookDetailCallback {
    fun onChange(v: View)

    fun onClickAddShelf(v: View)

    fun switchTitleVisible(visible: Boolean)
}
