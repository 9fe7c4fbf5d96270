package com.daltedex.literature.officialpush.type

import android.content.Context

/**
 * A notification built from one push message; sendNotification posts it.
 */
interface INotification {

    fun sendNotification(context: Context)
}
