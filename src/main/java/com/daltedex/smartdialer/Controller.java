package com.daltedex.smartdialer;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.ezalter.EzalterClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Feature switches. Each key has a default; an experiment value fetched from Ezalter replaces it
 * and is kept in preferences under "controller_result_" + key.
 */
public class Controller {

    private static final String PREF_PREFIX = "controller_result_";
    private static final String KEY_LAST_UPDATE = "last_up_experiment_time";
    /** Experiment values are refreshed at most every 6 h unless forced. */
    private static final long UPDATE_INTERVAL = 6 * 60 * 60 * 1000L;

    private static final Map<String, String> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put("smartdialer_ad", "show_ad");
        DEFAULTS.put("startup_ad", "show_ad");
        DEFAULTS.put("literature_lockscreen_show", "show");
    }

    private static volatile Controller sInst;

    public static Controller getInst() {
        if (sInst == null) {
            synchronized (Controller.class) {
                if (sInst == null) {
                    sInst = new Controller();
                }
            }
        }
        return sInst;
    }

    /**
     * The stored experiment value, else the key's default, else "".
     */
    public String getResult(String key) {
        if (key == null) {
            return "";
        }
        String def = DEFAULTS.get(key);
        String value = PrefUtil.getKeyString(PREF_PREFIX + key, def == null ? "" : def);
        return value == null ? "" : value;
    }

    /**
     * True when the key's result is "show" (or "show_ad", or "true").
     */
    public static boolean canShow(String key) {
        String result = getInst().getResult(key);
        return "show".equals(result) || "show_ad".equals(result) || "true".equalsIgnoreCase(result);
    }

    public void updateExperimentResult() {
        long last = PrefUtil.getKeyLong(KEY_LAST_UPDATE, 0);
        if (System.currentTimeMillis() - last < UPDATE_INTERVAL) {
            return;
        }
        forceUpdateExperimentResult();
    }

    public void forceUpdateExperimentResult() {
        for (String key : DEFAULTS.keySet()) {
            String value = EzalterClient.getInstance().getParamValue(key, getResult(key));
            if (value != null) {
                PrefUtil.setKey(PREF_PREFIX + key, value);
            }
        }
        PrefUtil.setKey(KEY_LAST_UPDATE, System.currentTimeMillis());
    }
}
