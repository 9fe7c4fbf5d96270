package com.daltedex.smartdialer.feeds.lockscreen.baidu;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * Which lock screen is used: the native one, or the web feed (the default).
 */
public class LockScreenWebViewUtil {

    public static boolean isNativeLockScreenOpen() {
        return PrefUtil.getKeyBoolean("native_lock_screen_open", false);
    }
}
