package com.daltedex.literaturemodule.utils

object CheckUtil {

    /**
     * Returns reference, or throws NullPointerException with message when it is null.
     */
    @JvmStatic
    fun <T> checkNotNull(reference: T?, message: String): T {
        if (reference == null) {
            throw NullPointerException(message)
        }
        return reference
    }
}
