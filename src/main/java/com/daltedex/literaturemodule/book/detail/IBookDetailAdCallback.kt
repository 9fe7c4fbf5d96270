package com.daltedex.literaturemodule.book.detail

/**
 * Told whether the detail ad has an ad to show after each fetch.
 */
interface IBookDetailAdCallback {
    fun onAdRefresh(success: Boolean)
}
