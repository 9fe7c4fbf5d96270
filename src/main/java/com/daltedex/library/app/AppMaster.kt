/*
 * Process-wide holder for the application context, set once by init, plus a nullable token string.
 */
package com.daltedex.library.app

import android.app.Application
import android.content.Context

object AppMaster {
    /**
     * lateinit, so reading it before init has run throws UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Context

    fun init(app: Application) {
        applicationContext = app.applicationContext
    }

    var token: String? = null
}
