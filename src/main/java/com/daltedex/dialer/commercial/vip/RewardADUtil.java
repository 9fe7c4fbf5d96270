package com.daltedex.dialer.commercial.vip;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.vip.model.RewardADExtra;
import com.daltedex.dialer.commercial.vip.ui.RewardADActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RewardADUtil {
    private static String TAG = "RewardADActivityTAG";

    // 显示时间
    public static final String sTimeFlagPrefix = "reward_time_prefix_";
    // 显示次数
    public static final String sCountFlagPrefix = "reward_count_prefix_";

    /**
     * Records one more showing of the given tu for today. The count is kept per calendar day. If
     * the stored day equals today, a count of 3 becomes 4. If any other day is stored, or none, it
     * restarts at 1.
     */
    public static void addCount(int tu) {

        int count = PrefUtil.getKeyInt(sCountFlagPrefix + tu, 0);
        String longTime = PrefUtil.getKeyString(sTimeFlagPrefix + tu, "");

        String today = getToday();

        if (TextUtils.equals(longTime, today)) {
            count++;
        } else {
            count = 1;
        }

        TLog.i(TAG, "tu " + tu + " addCount : " + today + "  count : " + count);

        // The day and the count are written together, so the stored count always belongs to the
        // stored day that isAllowShow compares against.
        PrefUtil.setKey(RewardADUtil.sTimeFlagPrefix + tu, today);
        PrefUtil.setKey(RewardADUtil.sCountFlagPrefix + tu, count);
    }

    /**
     * Day key in yyyyMMdd form, using the device's default time zone, so the daily reset happens
     * at local midnight.
     */
    private static String getToday() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(System.currentTimeMillis()));
    }

    /**
     * maxCount 0 means no limit. On a new day only the count is reset to 0 and the day key is left
     * as is; the next addCount stores today. Showing is refused once today's count reaches
     * maxCount.
     */
    public static boolean isAllowShow(int tu, int maxCount) {
        if (maxCount == 0) {
            TLog.i(TAG, "no_show_limit");
            return true;
        }
        String longTime = PrefUtil.getKeyString(RewardADUtil.sTimeFlagPrefix + tu, "");
        if (!TextUtils.equals(longTime, getToday())) {
            TLog.i(TAG, "is_new_day");
            PrefUtil.setKey(RewardADUtil.sCountFlagPrefix + tu, 0);
            return true;
        }

        int count = PrefUtil.getKeyInt(RewardADUtil.sCountFlagPrefix + tu, 0);
        if (count >= maxCount) {
            TLog.i(TAG, "exceed_max_count");
            return false;
        }
        TLog.i(TAG, "allow_show");
        return true;
    }

    /**
     * Starts RewardADActivity for a result from a support Fragment or an Activity, and the result
     * goes back to whichever was passed. Any other obj, or a Fragment whose getContext() is null,
     * returns without starting anything.
     */
    public static void startForResult(Object obj, int requestCode, String requestCodeKey,
                                      int tu, String tuKey) {

        Context context = null;
        Activity mActivity = null;
        Fragment mFragment = null;

        if (obj instanceof Fragment) {
            mFragment = (Fragment) obj;
            context = mFragment.getContext();
        } else if (obj instanceof Activity) {
            mActivity = (Activity) obj;
            context = mActivity;
        }

        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, RewardADActivity.class);

        // Starting an activity from a non-Activity context requires NEW_TASK.
        if (!(context instanceof Activity) && !(context instanceof Service)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Launch failures are swallowed, so the caller gets neither a result nor an error.
        try {
            intent.putExtra(requestCodeKey, requestCode);
            intent.putExtra(tuKey, tu);
            if (mFragment != null) {
                mFragment.startActivityForResult(intent, requestCode);
            } else {
                mActivity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Same launch, but the whole RewardADExtra is stored serialized under tuKey, and the request
     * code comes from adExtra.mRequestCode. A null adExtra ends in the caught exception and
     * nothing starts.
     */
    public static void startForResult(Object obj, RewardADExtra adExtra, String tuKey) {

        Context context = null;
        Activity mActivity = null;
        Fragment mFragment = null;

        if (obj instanceof Fragment) {
            mFragment = (Fragment) obj;
            context = mFragment.getContext();
        } else if (obj instanceof Activity) {
            mActivity = (Activity) obj;
            context = mActivity;
        }

        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, RewardADActivity.class);

        if (!(context instanceof Activity) && !(context instanceof Service)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable(tuKey, adExtra);
            intent.putExtras(bundle);
            if (mFragment != null) {
                mFragment.startActivityForResult(intent, adExtra.mRequestCode);
            } else {
                mActivity.startActivityForResult(intent, adExtra.mRequestCode);
            }
        } catch (Exception e) {
        }
    }

}
