package com.daltedex.literaturemodule.utils

import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager

object FragmentUtil {

    /**
     * Puts fragment into the container in place of whatever it held. Committed allowing state
     * loss, so a late network answer does not crash a stopped screen.
     */
    @JvmStatic
    fun replaceFragment(fragmentManager: FragmentManager, @IdRes containerId: Int, fragment: Fragment) {
        fragmentManager.beginTransaction()
                .replace(containerId, fragment)
                .commitAllowingStateLoss()
    }
}
