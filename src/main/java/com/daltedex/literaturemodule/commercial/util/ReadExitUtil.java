/*
 * Decides whether to open ReadExitActivity when the user leaves a book. startBook stores the book
 * id and start time in preferences and prefetches a full-screen ad. exitCheck later needs a
 * matching id, a reading time above the configured interval, a cached ad and a remaining daily
 * quota, and it clears the stored start data on every path.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.library.app.AppMaster;
import com.daltedex.literaturemodule.commercial.activity.ReadExitActivity;
import com.daltedex.literaturemodule.commercial.helper.CommercialFullScreenAdReadExitEngine;
import com.daltedex.permission.utils.callershow.CallerShowUtils;

import java.text.SimpleDateFormat;

public class ReadExitUtil {

    public static final String TAG = "ReadExitUtil";

    /**
     * Example with a back-ad count of 2: the first call of a day resets the count to 0 and returns
     * true, the next three calls raise it to 1, 2 and 3 and return true, and from then on 3 > 2
     * gives false until the date changes.
     */
    private static boolean checkDate() {
        boolean result = true;
        // SimpleDateFormat uses the default time zone here, so the day rolls over at local
        // midnight.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis());
        String lastDate = PrefUtil.getKeyString("read_last_date", "");
        if (TextUtils.equals(date, lastDate)){
            int count = PrefUtil.getKeyInt("read_exit_ad_count", 0);
            if (count > AdIntervalUtil.getBackAdCount()) {
                result = false;
            } else {
                PrefUtil.setKey("read_exit_ad_count", count+1);
            }
        } else {
            PrefUtil.setKey("read_exit_ad_count", 0);
            PrefUtil.setKey("read_last_date", date);
        }
        return result;
    }

    private static void clearInfo() {
        PrefUtil.deleteKey("read_start_id");
        PrefUtil.deleteKey("read_start_time");
    }

    public static void exitCheck (long startId) {
        boolean isResult = false;
        long id = PrefUtil.getKeyLong("read_start_id", -1);
        TLog.i(TAG, "exitCheck : " + id + "||" + startId);
        // A mismatched id skips straight to clearing the stored data, so no activity starts.
        if (id == startId) {
            // time is valid
            boolean validTime = ((System.currentTimeMillis() - PrefUtil.getKeyLong("read_start_time", 0)) / 1000) > AdIntervalUtil.getBackAdInterval();
            TLog.i(TAG, "exitCheck time valid : " + validTime);
            if (!validTime) {
                clearInfo();
                // On too short a session, read_exit_permission_has_show is set once if not all
                // caller-show permissions are granted, and no activity starts.
                if (!PrefUtil.getKeyBoolean("read_exit_permission_has_show", false) && !CallerShowUtils.allPermissionAllow(AppMaster.applicationContext)) {
                    TLog.i(TAG, "result start permission dialog");
                    PrefUtil.setKey("read_exit_permission_has_show", true);
                }
                return;
            } else {
                // The && skips checkDate when no ad is cached, so the daily count only advances
                // when an ad could be shown.
                isResult = CommercialFullScreenAdReadExitEngine.getInst().getAD() != null
                        && checkDate();
            }
        }

        clearInfo();
        if (isResult) {
            TLog.i(TAG, "result start readExit activity");
            ReadExitActivity.start(AppMaster.applicationContext);
        }
    }

    public static void startBook(long id) {
        TLog.i(TAG, "startbook : " + id);
        PrefUtil.setKey("read_start_id", id);
        PrefUtil.setKey("read_start_time", System.currentTimeMillis());
        // The ad is fetched at book start so exitCheck can find it cached.
        CommercialFullScreenAdReadExitEngine.getInst().fetchAd();
    }
}
