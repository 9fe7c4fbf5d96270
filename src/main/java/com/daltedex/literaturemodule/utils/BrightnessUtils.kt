package com.daltedex.literaturemodule.utils

import android.app.Activity
import android.provider.Settings

object BrightnessUtils {

    /**
     * The system screen brightness, 0..255.
     */
    @JvmStatic
    fun getScreenBrightness(activity: Activity): Int {
        return try {
            Settings.System.getInt(activity.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
        } catch (e: Settings.SettingNotFoundException) {
            255
        }
    }

    /**
     * Sets this window's brightness from a 0..255 value.
     */
    @JvmStatic
    fun setBrightness(activity: Activity, brightness: Int) {
        val lp = activity.window.attributes
        lp.screenBrightness = Math.max(1, Math.min(brightness, 255)) / 255f
        activity.window.attributes = lp
    }
}
