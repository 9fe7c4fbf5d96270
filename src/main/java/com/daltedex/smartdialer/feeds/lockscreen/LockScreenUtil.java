package com.daltedex.smartdialer.feeds.lockscreen;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.performance.MemoryMonitor;

/**
 * Device facts the lock screen feed depends on.
 */
public class LockScreenUtil {

    public static final String KEY_LOCK_SCREEN_OPEN = "lock_screen_open";

    /**
     * Plugged into USB or AC power.
     */
    public static boolean isUSBConnected(Context context) {
        Intent battery = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        return plugged == BatteryManager.BATTERY_PLUGGED_USB || plugged == BatteryManager.BATTERY_PLUGGED_AC;
    }

    /**
     * The user's lock screen feed setting, on by default.
     */
    public static boolean isOpen() {
        return PrefUtil.getKeyBoolean(KEY_LOCK_SCREEN_OPEN, true);
    }

    /**
     * True while the lock screen feed is the screen on top.
     */
    public static boolean isLockScreenForeground(Context context) {
        return LockScreenActivity.class.getName().equals(MemoryMonitor.getInst().getTopLiveActivity());
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }
}
