/*
 * Decides at app startup whether to launch StartupCommercialActivity with an ad, and records when
 * ads are exposed. decideShowCommercialAdAndCacheInfo runs a chain of gates and reads the server
 * control data. map turns that data into Item candidates, and the first usable candidate goes to
 * show, which starts the activity. The last exposure time lives in preferences under KEY_TIME plus
 * the ad type. onExposed writes it, while the interval check in decideShowCommercialAdAndCacheInfo
 * and isTimeoutFromExposed read it for the startup ad type.
 */
package com.daltedex.literature.startup;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.daltedex.ads.platform.impl.naga.NagaAdReqEntity;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.smartdialer.Controller;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.tools.SSPStat;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.IntentUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StartupCommercialManager {

    private static StartupCommercialManager sInst;
    /**
     * Prefix of the preference key for the last exposure time; the ad type is appended, so each
     * type keeps its own timestamp.
     */
    private static final String KEY_TIME = "ads_exposed_time_";

    private StartupCommercialManager() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static StartupCommercialManager getInstance() {
        if (sInst == null) {
            synchronized (StartupCommercialManager.class) {
                if (sInst == null) {
                    sInst = new StartupCommercialManager();
                }
            }
        }
        return sInst;
    }

    /**
     * One ad candidate: platform id, display style, and data that is a placement id, a JSON
     * request string or a local ad path.
     */
    private static class Item {
        int platform;
        String style;
        String data;

        public Item(int platform, String style, String data, int priority) {
            this.platform = platform;
            this.style = style;
            this.data = data;
            this.priority = priority;
        }

        int priority;
    }

    /**
     * Returns null only when there is no control data, which the caller treats as the cue to fall
     * back to a local ad; null entries are skipped and every other entry gets priority 0.
     */
    private static List<Item> map(ControlServerData controlServerData) {
        if (controlServerData == null) {
            return null;
        }
        List<Item> itemList = new ArrayList<>();
        if (controlServerData.dataId != null) {
            for (ControlServerData.DataId id : controlServerData.dataId) {
                if (id != null) {
                    // platform 118 expects a JSON request entity instead of a plain placement id
                    if (id.adPlatformId == 118) {
                        String data = new NagaAdReqEntity(id.placementId, id.liids, controlServerData.tu, "").toJsonString();
                        itemList.add(new Item(id.adPlatformId, id.style, data, 0));
                    } else {
                        itemList.add(new Item(id.adPlatformId, id.style, id.placementId, 0));
                    }
                }
            }
        }
        return itemList;
    }

    /**
     * Does nothing when data is null or empty; any exception thrown while starting the activity is
     * caught and dropped, so a failed launch simply shows nothing.
     */
    private static void show(Context context, int platform, String data, int madb) {
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            Intent intent = new Intent(context, StartupCommercialActivity.class);
            intent.putExtra(StartupCommercialActivity.EXTRA_PLATFORM, platform);
            intent.putExtra(StartupCommercialActivity.EXTRA_DATA, data);
            intent.putExtra(StartupCommercialActivity.EXTRA_MADB, madb);
            context.startActivity(intent);
        } catch (Exception e) {
            // no code
        }
    }

    /**
     * Returns early, showing nothing, unless the ad gate is open and both controller results are
     * show_ad; the first call that passes these gates only clears the first_show_startup flag and
     * shows nothing.
     */
    public void decideShowCommercialAdAndCacheInfo(Context context, boolean prepare) {
        if (!AdGateUtil.isAdOpen()) {
            return;
        }

        if (!Controller.getInst().getResult("smartdialer_ad").equals("show_ad")) {
            return;
        }

        if (!Controller.getInst().getResult("startup_ad").equals("show_ad")) {
            return;
        }

        if (PrefUtil.getKeyBoolean("first_show_startup", true)) {
            PrefUtil.setKey("first_show_startup", false);
            return;
        }

        int adType = AdsConstant.TYPE_STARTUP_ADS;
        ControlServerData controlServerData = CommercialDataManagerImpl.getInst().getControlServerData(adType, -1);
        int show_madb;
        if (controlServerData != null) {
            show_madb = controlServerData.show_madb;
        } else {
            // Without control data the activity receives 2 as the madb value.
            show_madb = 2;
        }

        // Suppresses the ad while still inside show_interval seconds of the last exposure: with an
        // interval of 30 and an exposure 10 seconds ago, 10000 ms is under 30000 ms and the method
        // returns. A stored time that is not before now lets the ad through.
        if (controlServerData != null && controlServerData.show_interval > 0) {
            final long lastTime = PrefUtil.getKeyLong(KEY_TIME + adType, 0);
            long curTime = System.currentTimeMillis();
            if (lastTime < curTime && curTime < lastTime + controlServerData.show_interval * 1000L) {
                return;
            }
        }
        String ck = CommercialDataManagerImpl.getInst().getCk(adType);
        String pck = CommercialDataManagerImpl.getInst().getPck(adType);
        SSPStat.getInst().ready(adType, 1, 0, ck, pck);

        List<Item> itemList = map(controlServerData);
        // With no control data the list is a single platform 1 item of priority 1, so only a local
        // ad can be shown.
        final List<Item> newItemList = itemList == null ? Collections.singletonList(new Item(1, null, null, 1)) : itemList;
        // Shows at most one ad: the first platform 1 item with a non-empty local path, or the
        // first openscreen item with data, whichever comes first in list order.
        for (Item item : newItemList) {
            if (item != null && item.platform == 1) {
                // Platform 1 items always take their data from the local ads path, replacing
                // whatever map put there; an empty path moves on to the next item.
                item.data = CommercialDataManagerImpl.getInst().getLocalAdsPath(adType, 1);
                if (TextUtils.isEmpty(item.data)) {
                    continue;
                } else {
                    final int finalShow_madb = show_madb;
                    show(context, item.platform, item.data, finalShow_madb);
                    break;
                }
            } else if (item != null && "openscreen".equals(item.style) && !TextUtils.isEmpty(item.data)) {
                final int finalShow_madb1 = show_madb;
                show(context, item.platform, item.data, finalShow_madb1);
                break;
            }

        }
    }

    /**
     * Returns true when at least timeInterval milliseconds have passed since the startup ad
     * exposure, or when the stored time is not before now; with nothing stored the time is 0, so
     * any current time at or past timeInterval gives true.
     */
    public boolean isTimeoutFromExposed(long timeInterval) {
        final long lastTime = PrefUtil.getKeyLong(KEY_TIME + AdsConstant.TYPE_STARTUP_ADS, 0);
        long curTime = System.currentTimeMillis();
        return lastTime >= curTime || curTime >= lastTime + timeInterval;
    }

    /**
     * Stores the current time under the key for adType; the methods here read back only the
     * startup ad type's key.
     */
    public void onExposed(int adType) {
        PrefUtil.setKey(KEY_TIME + adType, System.currentTimeMillis());
    }

    public static final String STARTUP_URL = "https://interaction.bayimob.com/gameHtml?appkey=YOUR_APP_KEY&adSpaceKey=YOUR_AD_SPACE_KEY&1=1";

    public void showStartupExternalLink(Context context, String landingUrl) {
        Intent webViewIntent = IntentUtil.viewLinkInOurWebPage(landingUrl, null, false, false, false);
        webViewIntent.putExtra("EXTRA_HARDWARE_ACCELERATED", true);
        // setFlags replaces any flags already on the intent with NEW_TASK alone, which lets a
        // non-Activity context start it.
        webViewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(webViewIntent);
    }
}
