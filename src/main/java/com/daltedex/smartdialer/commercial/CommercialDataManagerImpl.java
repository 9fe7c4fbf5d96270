package com.daltedex.smartdialer.commercial;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.tools.SSPStat;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad data of each ad unit (tu): the control-server answer (which platforms and placements
 * to try, with show limits), cached per tu in preferences, and the local template ad file ready
 * to show.
 */
public class CommercialDataManagerImpl {

    private static final String TAG = "CommercialDataManager";
    public static final String CONTROL_SERVER_URL = "http://ads.service.example/ad/cs";
    private static final String KEY_CS_PREFIX = "control_server_data_";
    private static final String KEY_LOCAL_PATH_PREFIX = "local_ads_path_";

    private static volatile CommercialDataManagerImpl sInst;

    private final Gson mGson = new Gson();
    private final Map<String, String> mLocalPaths = new HashMap<>();

    public static CommercialDataManagerImpl getInst() {
        if (sInst == null) {
            synchronized (CommercialDataManagerImpl.class) {
                if (sInst == null) {
                    sInst = new CommercialDataManagerImpl();
                }
            }
        }
        return sInst;
    }

    private String getCachedJson(int tu) {
        return PrefUtil.getKeyString(KEY_CS_PREFIX + tu, "");
    }

    /**
     * The cached control data of the ad unit, or null when none was fetched.
     *
     * @param platform -1 for the whole answer; otherwise only the entries of that platform
     */
    public ControlServerData getControlServerData(int tu, int platform) {
        String json = getCachedJson(tu);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            ControlServerData data = mGson.fromJson(json, ControlServerData.class);
            if (data != null && platform != -1 && data.dataId != null) {
                for (int i = data.dataId.size() - 1; i >= 0; i--) {
                    ControlServerData.DataId id = data.dataId.get(i);
                    if (id == null || id.adPlatformId != platform) {
                        data.dataId.remove(i);
                    }
                }
            }
            return data;
        } catch (Exception e) {
            TLog.e(TAG, "bad control data for " + tu + ": " + e.getMessage());
            return null;
        }
    }

    private String getCachedField(int tu, String field) {
        String json = getCachedJson(tu);
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        try {
            return new JSONObject(json).optString(field, "");
        } catch (Exception e) {
            return "";
        }
    }

    /** The control key of the cached answer. */
    public String getCk(int tu) {
        return getCachedField(tu, "ck");
    }

    /** The parent control key of the cached answer. */
    public String getPck(int tu) {
        return getCachedField(tu, "pck");
    }

    /**
     * Fetches the control data of the ad unit for the given platforms and caches it. Blocking;
     * runs on a background thread.
     */
    public void tryCacheControlServerDataFromNetwork(int tu, int[] platforms) {
        StringBuilder ids = new StringBuilder();
        for (int platform : platforms) {
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append(platform);
        }
        String body = NetHandler.getRequest(CONTROL_SERVER_URL + "?tu=" + tu + "&platforms=" + ids
                + "&_token=" + WebSearchLocalAssistant.getAuthToken());
        if (TextUtils.isEmpty(body)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(body);
            JSONObject result = json.optJSONObject("result");
            if (json.optInt("result_code") == 2000 && result != null) {
                PrefUtil.setKey(KEY_CS_PREFIX + tu, result.toString());
            }
        } catch (Exception e) {
            TLog.e(TAG, "control data of " + tu + " not cached: " + e.getMessage());
        }
    }

    /**
     * The local template ad of the unit and platform ready to show, or "" when there is none.
     */
    public String getLocalAdsPath(int tu, int platform) {
        String key = tu + "_" + platform;
        String path;
        synchronized (mLocalPaths) {
            path = mLocalPaths.get(key);
        }
        if (path == null) {
            path = PrefUtil.getKeyString(KEY_LOCAL_PATH_PREFIX + key, "");
        }
        if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
            return "";
        }
        return path;
    }

    public void setLocalAdsPath(int tu, int platform, String path) {
        String key = tu + "_" + platform;
        synchronized (mLocalPaths) {
            mLocalPaths.put(key, path);
        }
        PrefUtil.setKey(KEY_LOCAL_PATH_PREFIX + key, path);
    }

    /**
     * A local template ad is shown once: after that its file and path are dropped until the
     * next prefetch.
     */
    public void clearLocalAdsPath(int tu) {
        String shown = getLocalAdsPath(tu, AdsConstant.PLATFORM_ID_DAVINCI);
        if (!TextUtils.isEmpty(shown)) {
            new File(shown).delete();
        }
        synchronized (mLocalPaths) {
            for (String key : new java.util.ArrayList<>(mLocalPaths.keySet())) {
                if (key.startsWith(tu + "_")) {
                    mLocalPaths.remove(key);
                }
            }
        }
        PrefUtil.deleteKey(KEY_LOCAL_PATH_PREFIX + tu + "_" + AdsConstant.PLATFORM_ID_DAVINCI);
    }

    /**
     * A template page delivered its ad data: the placement counts as filled.
     */
    public void initAdStatistics(int placement, String adJson) {
        int count = 1;
        try {
            JSONObject json = new JSONObject(adJson);
            if (json.optJSONArray("ads") != null) {
                count = json.optJSONArray("ads").length();
            }
        } catch (Exception e) {
            // not an object: one ad
        }
        SSPStat.getInst().filled(AdsConstant.PLATFORM_ID_DAVINCI, placement, count);
    }
}
