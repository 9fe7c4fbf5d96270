package com.daltedex.dialer.commercial.fortune.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.R;
import com.daltedex.dialer.commercial.fortune.handler.FortuneTimerHandler;
import com.daltedex.smartdialer.TPApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The daily fortune wheel reminder: once a day, when the user has spent at least
 * MIN_HOMETOWN_MILLIS in the app, a notification invites them back to the wheel (it opens the
 * app).
 */
public class FortuneWheelNotifyManager {

    private static final long MIN_HOMETOWN_MILLIS = 10 * 60 * 1000L;
    private static final String KEY_LAST_DAY = "fortune_wheel_notify_day";
    private static final String CHANNEL_ID = "fortune_wheel";
    private static final int NOTIFICATION_ID = 0x7f0a0001;

    private static volatile FortuneWheelNotifyManager sInst;

    public static FortuneWheelNotifyManager getInst() {
        if (sInst == null) {
            synchronized (FortuneWheelNotifyManager.class) {
                if (sInst == null) {
                    sInst = new FortuneWheelNotifyManager();
                }
            }
        }
        return sInst;
    }

    public void showNotificationOnCertainConditions() {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        if (today.equals(PrefUtil.getKeyString(KEY_LAST_DAY, ""))) {
            return;
        }
        if (FortuneTimerHandler.getInst().getTodayTime() < MIN_HOMETOWN_MILLIS) {
            return;
        }
        Context context = TPApplication.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.fortune_wheel_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent();
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags);
        int icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.star_on;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(context.getString(R.string.fortune_wheel_notify_title))
                .setContentText(context.getString(R.string.fortune_wheel_notify_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
        PrefUtil.setKey(KEY_LAST_DAY, today);
    }
}
