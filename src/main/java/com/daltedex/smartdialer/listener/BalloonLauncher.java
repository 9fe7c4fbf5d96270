package com.daltedex.smartdialer.listener;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import com.daltedex.smartdialer.model.ModelManager;

import java.util.List;

/**
 * Which app is on top of the screen.
 */
public class BalloonLauncher {

    /**
     * From API 21: the package used last in the past minute (needs usage access), else "".
     */
    public static String getTopPackagesInLollipop() {
        Context context = ModelManager.getContext();
        if (context == null || Build.VERSION.SDK_INT < 22) {
            return "";
        }
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        if (usm == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        List<UsageStats> stats = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, now - 60 * 1000, now);
        if (stats == null) {
            return "";
        }
        UsageStats last = null;
        for (UsageStats s : stats) {
            if (last == null || s.getLastTimeUsed() > last.getLastTimeUsed()) {
                last = s;
            }
        }
        return last == null ? "" : last.getPackageName();
    }

    /**
     * Before API 21: the class name of the top activity of the running task, else "".
     */
    @SuppressWarnings("deprecation")
    public static String getTopActivityPreLollipop() {
        Context context = ModelManager.getContext();
        if (context == null) {
            return "";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "";
        }
        return tasks.get(0).topActivity.getClassName();
    }
}
