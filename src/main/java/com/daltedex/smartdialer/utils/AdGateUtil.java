package com.daltedex.smartdialer.utils;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The global ad switch. Ads are on unless the switch "ad_gate_open" has been turned off.
 */
public class AdGateUtil {

    public static final String KEY_AD_GATE_OPEN = "ad_gate_open";

    public static boolean isAdOpen() {
        return PrefUtil.getKeyBoolean(KEY_AD_GATE_OPEN, true);
    }
}
