package com.daltedex.literaturemodule.utils

import android.support.design.widget.Snackbar
import android.view.View
import com.daltedex.library.app.AppMaster

object SnackbarUtil {

    /**
     * 显示默认时长Snackbar
     *
     * @param view                 传入View
     * @param resId                提示文字的ResourceId
     */
    fun show(view: View, resId: Int) {
        // Resource strings are resolved with the application context, not the view's context.
        show(view, AppMaster.applicationContext.getString(resId), Snackbar.LENGTH_SHORT)
    }

    /**
     * 自定义时长Snackbar
     *
     * @param view                 传入View
     * @param resId                提示文字的ResourceId
     * @param duration             显示时长
     */
    fun show(view: View, resId: Int, duration: Int) {
        show(view, AppMaster.applicationContext.getString(resId), duration)
    }

    /**
     * 显示Snackbar
     *
     * @param view                 传入View
     * @param text                 提示文字
     * @param duration             显示时长，默认为短时长
     */
    @JvmOverloads
    fun show(view: View, text: String, duration: Int = Snackbar.LENGTH_SHORT) {
        Snackbar.make(view, text, duration).show()
    }
}
