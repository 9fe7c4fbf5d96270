/*
 * Shows toasts from a string or a string resource id, with a short default or a given duration,
 * through the application context from AppMaster. Each call builds a new Toast in getToast and
 * keeps it in mToast.
 */
package com.daltedex.library.utils

import android.widget.Toast
import com.daltedex.library.app.AppMaster

/**
 * Toast工具
 */
object ToastUtil {

    private var mToast: Toast? = null

    private fun getToast(msg: String?, time: Int): Toast {
        mToast = Toast.makeText(AppMaster.applicationContext, msg, time)
        mToast!!.setText(msg)
        mToast!!.duration = time
        return mToast as Toast
    }

    fun show(msg: String) {
        show(msg, Toast.LENGTH_SHORT)
    }

    fun show(msg: Int) {
        // Resource ids are turned into text by ResUtil.getString before the toast is built.
        show(ResUtil.getString(msg), Toast.LENGTH_SHORT)
    }

    fun show(msg: Int, time: Int) {
        show(ResUtil.getString(msg), time)
    }

    fun show(text: String, time: Int) {
        getToast(text, time).show()
    }

}
