package com.daltedex.literature.officialpush.lamech.impl

import android.content.Context

/**
 * The SDK hook handed to Lamech: it gives the push library the app's context.
 */
class LamechSdkImpl(val context: Context)
