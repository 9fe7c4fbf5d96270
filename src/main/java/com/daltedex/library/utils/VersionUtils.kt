/*
 * Reads this app's own PackageInfo and returns its version code or version name. Both return null
 * when the package lookup throws.
 */
package com.daltedex.library.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build

/**
 * 获取当前应用的版本信息。
 */
object VersionUtils {
    /**
     * Any exception is printed and turned into null, and the callers pass that null on.
     */
    private fun getPackageInfo(context: Context): PackageInfo? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Long? {
        val info = getPackageInfo(context) ?: return null
        // From API 28 (P) the long version code is used; older devices get the int versionCode
        // widened to Long.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
    }

    fun getVersionName(context: Context): String? {
        return getPackageInfo(context)?.versionName
    }
}
