package com.daltedex.literaturemodule.commercial.util

/**
 * Set when the user opens an ad inside the app.
 */
object AdStatusUtil {
    @JvmField
    var isClickInAppAd: Boolean = false
}
