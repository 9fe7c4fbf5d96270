package com.daltedex.literaturemodule.utils

import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat
import com.daltedex.library.app.AppMaster

/**
 * Only checks the grant and never prompts. It uses AppMaster's application context, so no activity
 * is needed.
 */
object PermissionUtil {

    /**
     * Check if the application context has a permission.
     *
     * @param permission The permission name, e.g. [android.Manifest.permission.ACCESS_FINE_LOCATION]
     * @return true if this permission is granted for the application context
     */
    fun hasPermission(permission: String):
            Boolean = ContextCompat.checkSelfPermission(AppMaster.applicationContext, permission) == PackageManager.PERMISSION_GRANTED
}
