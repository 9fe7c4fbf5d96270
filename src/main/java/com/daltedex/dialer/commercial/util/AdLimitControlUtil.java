package com.daltedex.dialer.commercial.util;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Daily show and click caps per ad unit (tu) and platform, as the control server sets them
 * (showLimit, clickLimit; 0 or no entry: no cap). Counts start again each day.
 */
public class AdLimitControlUtil {

    private static final String KEY_SHOW = "ad_limit_show_";
    private static final String KEY_CLICK = "ad_limit_click_";
    private static final String KEY_DAY = "ad_limit_day_";

    /**
     * True while the shows of the unit on the platform today are under the cap.
     */
    public static boolean canAdShow(int tu, int platform) {
        ControlServerData.DataId id = findDataId(tu, platform);
        int limit = id == null ? 0 : id.showLimit;
        return limit <= 0 || getCount(KEY_SHOW, tu, platform) < limit;
    }

    /**
     * True while the clicks of the unit on the platform today are under the cap.
     */
    public static boolean checkCountLimit(int tu, int platform) {
        ControlServerData.DataId id = findDataId(tu, platform);
        int limit = id == null ? 0 : id.clickLimit;
        return limit <= 0 || getCount(KEY_CLICK, tu, platform) < limit;
    }

    public static void recordShow(int tu, int platform) {
        addCount(KEY_SHOW, tu, platform);
    }

    public static void recordClick(int tu, int platform) {
        addCount(KEY_CLICK, tu, platform);
    }

    private static ControlServerData.DataId findDataId(int tu, int platform) {
        ControlServerData data = CommercialDataManagerImpl.getInst().getControlServerData(tu, platform);
        if (data == null || data.dataId == null || data.dataId.isEmpty()) {
            return null;
        }
        return data.dataId.get(0);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static synchronized int getCount(String prefix, int tu, int platform) {
        String suffix = tu + "_" + platform;
        if (!today().equals(PrefUtil.getKeyString(KEY_DAY + prefix + suffix, ""))) {
            return 0;
        }
        return PrefUtil.getKeyInt(prefix + suffix, 0);
    }

    private static synchronized void addCount(String prefix, int tu, int platform) {
        String suffix = tu + "_" + platform;
        int count = getCount(prefix, tu, platform) + 1;
        PrefUtil.setKey(KEY_DAY + prefix + suffix, today());
        PrefUtil.setKey(prefix + suffix, count);
    }
}
