package com.daltedex.literaturemodule.book.detail

import android.view.View

/**
 * Told when a chapter row of a catalog is clicked.
 */
interface ICatalogCallback {
    fun onCLickChapter(view: View)
}
