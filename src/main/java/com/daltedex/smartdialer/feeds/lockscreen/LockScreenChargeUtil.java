package com.daltedex.smartdialer.feeds.lockscreen;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The lock screen rule when not charging: it shows on every SHOW_EVERY-th trigger.
 */
public class LockScreenChargeUtil {

    public static final String TAG = "LockScreenChargeUtil";

    private static final String KEY_RULE_OPEN = "lock_screen_charge_rule_open";
    private static final String KEY_COUNT = "lock_screen_charge_count";
    private static final int SHOW_EVERY = 3;

    public static boolean isOpen() {
        return PrefUtil.getKeyBoolean(KEY_RULE_OPEN, true);
    }

    /**
     * The lock screen type switch (0 follows the charge rule, 1 always shows, negative is off),
     * as TService reads it.
     */
    public static int getSwitchType() {
        if (PrefUtil.getKeyBoolean("is_use_net_lock_screen_switch_key", true)) {
            return PrefUtil.getKeyInt("net_lock_screen_switch_key", 0);
        }
        return PrefUtil.getKeyInt("FATE_LOCK_SCREEN_TYPE_KEY", 0);
    }

    /**
     * True on the trigger that completes a run of SHOW_EVERY (counted by addCount).
     */
    public static boolean canShow() {
        return (PrefUtil.getKeyInt(KEY_COUNT, 0) + 1) % SHOW_EVERY == 0;
    }

    public static void addCount() {
        PrefUtil.setKey(KEY_COUNT, PrefUtil.getKeyInt(KEY_COUNT, 0) + 1);
    }

    public static void clear() {
        PrefUtil.setKey(KEY_COUNT, 0);
    }
}
