package com.daltedex.smartdialer.utils.touchlib;

import com.daltedex.dialer.base.pref.PrefUtil;

/**
 * The user's asset (wallet) figures kept for the permanent notice.
 */
public class AssetUpdateUtil {

    static final String KEY_ASSET_DATA = "asset_update_data";
    static final String KEY_ASSET_TIME = "asset_update_time";

    /**
     * Forgets the kept figures, e.g. on logout.
     */
    public static void clear() {
        PrefUtil.deleteKey(KEY_ASSET_DATA);
        PrefUtil.deleteKey(KEY_ASSET_TIME);
        BeanForEarn.redPacketCount = 0;
    }
}
