/*
 * Keeps the dialer's notification, floating-ball and red-packet settings as preference flags read
 * and written through PrefUtil. Three server-set keys turn features on only when their stored
 * value is "show", and user switches sit beside them. shouldGuide combines these flags to decide
 * whether to show the guide dialog. Turning the constant notification off through
 * setNotificatinStatus also cancels the notification and the shared countdown timer. The
 * red-packet count is stored on BeanForEarn by counting the ready beans in a list.
 */
package com.daltedex.smartdialer.utils.touchlib;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.util.Log;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.smartdialer.bean.RedpacketBean;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.fairy.novel.R;

import java.util.Calendar;
import java.util.List;

public class TouchLibUtilNoticePermanent
{
    /**
     * Server-controlled preference keys; a feature counts as enabled only when the stored string
     * equals SERVER_STATUS_SHOW, so a missing key reads as "" and means off.
     */
    public static final String SERVER_MORNING_NEWS_STATUS = "morning_news";
    private static final String SERVER_NOTIFICATION_STATUS = "redpacket_notice_switch";
    private static final String SERVER_DIALOG_STATUS = "redpacket_notice_guide_dialog";
    private static final String SERVER_STATUS_SHOW = "show";
    private static final String SERVER_STATUS_CLOSE = "closed";
    private static final String TAG = "TouchLibUtilNoticePermanent";

    /**
     * Shared by all callers; doRemoveNotification cancels it when it is non-null, before removing
     * the notification.
     */
    private static CountDownTimer mCountDownTimer;
    private static long currentPositon;
    public static String REDPACKET_NOTICE_SWITCH = "redpacket_notice_switch_v2";
    public static String REDPACKET_NOTICE_GUIDE_DIALOG = "redpacket_notice_guide_dialog_v2";


    private final static String TODAY_SHOW_RED_PACKET_KEY = "TODAY_SHOW_RED_PACKET_KEY";
    private final static String TODAY_SHOW_RED_PACKET_KEY_NOT_COMSUMED = "TODAY_SHOW_RED_PACKET_KEY_NOT_COMSUMED";

    public static int getNotification_id()
    {
        return R.mipmap.a;
    }

    /**
     * Returns "" when the package info can't be read or has no version name, because versionName
     * starts as "" and the exception is only logged.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi;
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }


    /**
     * The notification is cancelled by the id from getNotification_id, so it must be the id the
     * notification was posted with.
     */
    private static void doRemoveNotification(Context context)
    {
        if (null != mCountDownTimer)
        {
            mCountDownTimer.cancel();
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(getNotification_id());
    }


    private static boolean serverSaysShowDialog()
    {
        boolean showDialog = SERVER_STATUS_SHOW.equals(PrefUtil.getKeyString(SERVER_DIALOG_STATUS, ""));
        TLog.i(TAG, "server Says " + showDialog);
        return showDialog;
    }

    public static boolean serverSaysShowMorningNews()
    {
        boolean showMorningNews = SERVER_STATUS_SHOW.equals(PrefUtil.getKeyString(SERVER_MORNING_NEWS_STATUS, ""));
        return showMorningNews;
    }

    private static boolean serverSaysShowNotification()
    {
        boolean showNotification = SERVER_STATUS_SHOW.equals(PrefUtil.getKeyString(SERVER_NOTIFICATION_STATUS, ""));
        return showNotification;
    }

    public static void setHaveShowGuideDialog(Context context)
    {

        // The key is the version name followed by haveShowGuideDialog, so each app version keeps
        // its own flag; if the version can't be read, the key is just the suffix.
        PrefUtil.setKey(getAppVersionName(context) + "haveShowGuideDialog", true);
    }

    public static boolean isHaveShowGuideDialog(Context context)
    {
        boolean haveShowGuide = PrefUtil.getKeyBoolean(getAppVersionName(context) + "haveShowGuideDialog", false);
        TLog.i(TAG, "haveShowGuide==>" + haveShowGuide);
        return haveShowGuide;
    }

    public static void setFloatingBarStatus(boolean open)
    {
        PrefUtil.setKey("message_floating_window_switch", open);
    }

    public static boolean isUserOpenFloatingBall()
    {
        boolean isUserOpenFloatingBall = PrefUtil.getKeyBoolean("message_floating_window_switch", false);
        return isUserOpenFloatingBall;
    }

    public static boolean isUserOpenNotification()
    {
        boolean isUserOpenNotification = PrefUtil.getKeyBoolean("message_constant_notification_switch", false);
        return isUserOpenNotification;
    }

    /**
     * Also records that the user has made a choice, whether on or off, and that makes shouldGuide
     * return false from then on.
     */
    public static void setNotificatinStatus(boolean open, Context context)
    {
        PrefUtil.setKey("message_constant_notification_switch", open);
        PrefUtil.setKey("message_constant_notification_checked", true);
        // Re-reads the value just stored, so passing open as false always removes the
        // notification.
        if (!TouchLibUtilNoticePermanent.isUserOpenNotification())
        {
            doRemoveNotification(context);
        }
    }

    public static void doOpenConstantNotification(Context context)
    {
        setNotificatinStatus(true, context);
    }

    private static PendingIntent getGoldEggIntent(Context context)
    {
        return null;
    }

    private static PendingIntent getAssetIntent(Context context)
    {
        Intent intent = IntentUtil.getPropertyPageIntent(0);
        return PendingIntent.getActivity(context, 0, intent, 0);
    }


    private static PendingIntent goToFirstPageNormal(Context context)
    {
        Intent intent = new Intent(context, TPDTabActivity.class);
        intent.putExtra("OPEN_RED_PACKET", true);
        intent.putExtra("notice_normal", true);
        return PendingIntent.getActivity(context, 0, intent, 0);
    }

    /**
     * Waits 10 seconds on the UI thread executor, then checks the screen state through
     * isScreenLocked, which logs it.
     */
    private static void doShowFloatingRedPacket(final Context context)
    {
        TLog.i("TouchLibNoticePermanent", "showRedPacket");

        UiThreadExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                isScreenLocked(context);
            }
        }, 10 * 1000);

    }

    public static boolean isChecked()
    {
        boolean isChecked = PrefUtil.getKeyBoolean("message_constant_notification_checked", false);
        TLog.i("TouchLibUtilNoticePermanent", "isChecked:" + isChecked);
        return isChecked;
    }

    /**
     * Reports locked when the screen is off; a screen that is on but behind the keyguard counts as
     * unlocked.
     */
    private static boolean isScreenLocked(Context context)
    {
        PowerManager mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (!mPowerManager.isScreenOn())
        {
            TLog.i("TouchLibUtilNoticePermanent", "锁屏了，悬浮球暂缓显示");
            return true;
        }
        else
        {
            TLog.i("TouchLibUtilNoticePermanent", "没有锁屏，悬浮球正常显示");
            return false;
        }
    }

    public static boolean shouldGuide(Context context)
    {
        TLog.i("TouchLibUtilNoticePermanent", "should show guide ?");

        // All three must hold: no guide shown for this version name, no notification choice yet,
        // and the server value is "show".
        if (!TouchLibUtilNoticePermanent.isHaveShowGuideDialog(context) && !TouchLibUtilNoticePermanent.isChecked() && serverSaysShowDialog())
        {
            TLog.i("TouchLibUtilNoticePermanent", "should guide ?");
            return true;
        }
        else
        {
            TLog.i("TouchLibUtilNoticePermanent", "do not should guide ?");
            return false;
        }
    }

    public static void clearData()
    {
        AssetUpdateUtil.clear();

    }

    /**
     * Starts as a fresh instance, so it stays non-null unless a caller passes null to
     * doUpdateCurrentBean.
     */
    private static BeanForEarn mCurrentRedPacketBean = new BeanForEarn();

    public static void doUpdateCurrentBean(BeanForEarn bean)
    {
        mCurrentRedPacketBean = bean;
    }


    /**
     * update how many packets of red packets should display.
     */
    public static void upDateRedPackets(List<RedpacketBean> packetsList)
    {
        int count = 0;
        // A null list counts as zero packets instead of leaving the old count in place.
        if (null == packetsList)
        {
            BeanForEarn.redPacketCount = count;
            return;
        }
        // Null entries are skipped. For example, [ready, null, not ready, ready] stores 2.
        for (int i = 0; i < packetsList.size(); i++)
        {
            RedpacketBean bean = packetsList.get(i);
            if (null != bean)
            {
                if (bean.isRedPacketReady())
                {
                    count++;
                }
            }
        }
        BeanForEarn.redPacketCount = count;
    }

    private static boolean isTenToTwentyTwo()
    {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Uses the device's local hour and includes both ends, so 22:59 gives true and 23:00 gives
        // false.
        return (hour >= 10 && hour <= 22);
    }

}
