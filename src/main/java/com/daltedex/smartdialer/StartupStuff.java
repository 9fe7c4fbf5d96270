/*
 * Schedules the app's startup and resume work onto background and UI executors, mostly after fixed
 * delays of 2 or 8 seconds, so callers return at once. doInThreadAfterActivityCreate, setupDelayed
 * and resumeEnvWithContext each post one Runnable that runs a chain of manager calls in the
 * written order, covering local storage, ad caching, experiments and server time. initQt keeps a
 * static flag, so a call made after a completed run skips the delay. The initUserAgent overloads
 * share the webview_user_agent preference and all end in the String version, which keeps only
 * printable ASCII before saving.
 */
package com.daltedex.smartdialer;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.commercial.fortune.handler.FortuneTimerHandler;
import com.daltedex.dialer.commercial.fortune.notification.FortuneWheelNotifyManager;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.commercial.PrefetchCommercialManager;
import com.daltedex.smartdialer.commercial.TipsAdManager;
import com.daltedex.smartdialer.commercial.VoipErrorCodeAndAdStrategy;
import com.daltedex.smartdialer.commercial.calllog.CallLogAdPresenter;
import com.daltedex.smartdialer.commercial.splashadutil.AdControlServerManager;
import com.daltedex.smartdialer.commercial.supply.SupplyAdManager;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.operation.InappOperationManager;
import com.daltedex.smartdialer.telephony.TPTelephonyManager;
import com.daltedex.smartdialer.touchlife.TouchLifeLocalStorage;
import com.daltedex.smartdialer.touchlife.TouchLifeTabbarAdManager;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.OSUtil;
import com.daltedex.smartdialer.utils.PackageUtil;
import com.daltedex.smartdialer.utils.ServerTimeUtil;
import com.daltedex.smartdialer.utils.WakeupUtil;
import com.fairy.novel.R;
import com.hmt.analytics.HMTAgent;
import com.q.Qt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartupStuff
{

    /**
     * Delay in milliseconds used by initHMT, by initQt before its first completed run, and by
     * setupDelayed.
     */
    public static final int DELAY_TIME = 2000;
    /**
     * Delay in milliseconds used only by resumeDeleyed.
     */
    public static final int DELAY_TIME_2 = 8000;

    /**
     * Becomes true only after a Qt.init run completes on the IO pool, not when one is scheduled;
     * until then every initQt call schedules a delayed run.
     */
    private static boolean sQtInit;

    /**
     * Queues one IO-pool task with no delay; the activity is captured for the call log ad
     * presenter and the supply ad manager, so the task holds it until it finishes.
     */
    public static void doInThreadAfterActivityCreate(final Activity activity)
    {
        class TasksAfterCreate implements Runnable
        {
            public void run()
            {
                // Skips re-initializing local storage when an earlier path has already set it up.
                if (! TouchLifeLocalStorage.isInit())
                    TouchLifeLocalStorage.init(TPApplication.getAppContext());
                // Forces the feeds list switch on at every call, overwriting any stored value.
                PrefUtil.setKey("feeds_list_switch", true);
                new InappOperationManager().loopUpdate();
                CallLogAdPresenter.getInstance(activity).fetchIfNeeded();
                CommercialDataManagerImpl.getInst().tryCacheControlServerDataFromNetwork(AdsConstant.TYPE_STARTUP_ADS,
                        new int[]{1, 100, 101, 107, 118});
                AdControlServerManager.getInstance().startCacheSplashCSData();
                AdControlServerManager.getInstance().startCacheInterCSData();
                TipsAdManager.getInstance().RequestAd();
                SupplyAdManager.getInstance().create(activity);
                FortuneWheelNotifyManager.getInst().showNotificationOnCertainConditions();
                WakeupUtil.fetchNetwork(true);
            }
        }
        // The method returns before any step runs; the steps then run in sequence on one pool
        // thread.
        BackgroundExecutor.execute(new TasksAfterCreate(), BackgroundExecutor.ThreadType.IO);
    }

    public static void doInThreadBeforeActivityCreate()
    {
        class TaskBeforeCreate implements Runnable
        {

            public void run()
            {
            }
        }
        BackgroundExecutor.execute(new TaskBeforeCreate(), BackgroundExecutor.ThreadType.CALCULATION);
    }

    /**
     * Posts HMTAgent.Initialize to the UI thread 2000 ms later, passing null as its second
     * argument; the context stays captured until then.
     */
    public static void initHMT(final Context context)
    {
        UiThreadExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                HMTAgent.Initialize(context, null);
            }
        }, DELAY_TIME);
    }

    /**
     * Schedules Qt.init with the channel code on the IO pool, with a 2000 ms delay while sQtInit
     * is false and at once after a completed run.
     */
    public static void initQt(final Context context)
    {
        class InitQtRunnable implements Runnable
        {

            public void run()
            {
                Qt.init(context, ChannelCodeUtils.getChannelCode(context));
                // Set only after init returns, so if Qt.init throws, the flag stays false and the
                // next call is delayed again.
                sQtInit = true;
            }
        }

        if (!sQtInit)
        {
            BackgroundExecutor.execute(new InitQtRunnable(), DELAY_TIME, BackgroundExecutor.ThreadType.IO);
        }
        else
        {
            BackgroundExecutor.execute(new InitQtRunnable(), BackgroundExecutor.ThreadType.IO);
        }
    }

    /**
     * Saves a sanitized system user agent when none is stored or the stored one equals the app's
     * custom string R.string.lr; any other stored value is kept. Example: nothing stored and
     * getDefaultUserAgent throws, so the custom string itself is sanitized and saved.
     */
    private static void initUserAgent(Context context)
    {
        String customWebUA = context.getString(R.string.lr);
        String systemWebUA = PrefUtil.getKeyString("webview_user_agent", null);
        if (systemWebUA == null || systemWebUA.equals(customWebUA))
        {
            try
            {
                // Any exception is swallowed; a null or empty result is handled just below.
                systemWebUA = WebSettings.getDefaultUserAgent(context);
            }
            catch (Exception e)
            {
            }

            if (TextUtils.isEmpty(systemWebUA))
            {
                // Falls back to the custom string, so the preference is still written in this
                // branch.
                systemWebUA = customWebUA;
            }

            initUserAgent(systemWebUA);
        }
    }

    /**
     * Checks up to 100 running services for the VoIP service class name; a null list, no match or
     * a SecurityException all return false, so a denied query reads as not running.
     */
    private static boolean isBiBiAlive()
    {
        ActivityManager am = (ActivityManager) ModelManager.getContext().getSystemService(Context.ACTIVITY_SERVICE);

        try
        {
            List<ActivityManager.RunningServiceInfo> serviceInfos = am.getRunningServices(100);
            if (serviceInfos == null)
                return false;

            for (ActivityManager.RunningServiceInfo i : serviceInfos)
            {
                if (i.service.getClassName().equals("com.daltedex.andes.voip.MicroCallService"))
                {
                    return true;
                }
            }
        }
        catch (SecurityException e)
        {
            TLog.printStackTrace(e);
        }

        return false;

    }

    /**
     * True while the stored slide creation time is the default 0, meaning no non-zero value has
     * been written.
     */
    public static boolean isFirstLaunchApp()
    {
        return PrefUtil.getKeyInt("tmain_slide_create_time", 0) == 0;
    }

    /**
     * After 8000 ms on the network pool, starts the walkie-talkie package's service if that
     * package is installed and the service is not running, then refreshes tab-bar ads, supply ads
     * and server time.
     */
    private static void resumeDeleyed()
    {
        BackgroundExecutor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                if (PackageUtil.isPackageInstalled("com.daltedex.walkietalkie"))
                {
                    if (!isBiBiAlive())
                        startBiBi();
                }
                TouchLifeTabbarAdManager.getInst().remoteReqAd();
                SupplyAdManager.getInstance().fetch();
                ServerTimeUtil.update();
            }
        }, DELAY_TIME_2, BackgroundExecutor.ThreadType.NETWORK);

    }

    public static void resumeEnvWithContext(Context context)
    {
        resumeDeleyed();
    }

    /**
     * After 2000 ms on the network pool, runs the deferred setup chain; context is used to start
     * the X5 loading service and to resolve the user agent.
     */
    public static void setupDelayed(final Context context)
    {
        BackgroundExecutor.execute(new Runnable()
        {

            @Override
            public void run()
            {
                TPTelephonyManager.getInstance().checkSimChange();

                NoahInitStrategy.initNoah();

                if (!PrefUtil.getKeyBoolean("x5_core_enabled", false))
                {
                    TLog.i("LoadingX5CoreService", "call LoadingX5 Service " + System.currentTimeMillis());
                    Intent intent = new Intent(context, LoadingX5CoreService.class);
                    context.startService(intent);
                }

                // A zero timestamp means no experiment update is recorded, so the first run forces
                // one before the regular update.
                if (PrefUtil.getKeyLong("last_up_experiment_time", 0) == 0)
                {
                    Controller.getInst().forceUpdateExperimentResult();
                }
                Controller.getInst().updateExperimentResult();

                VoipErrorCodeAndAdStrategy.getInstance().loadStrategy();
                StartupStuff.initUserAgent(context);
                PrefetchCommercialManager.getInstance().startPrefetchCommercial();
                long curTime = System.currentTimeMillis();
                long lastDeleteTime = PrefUtil.getKeyLong("lockscreen_del_expired_last_time", 0);
                ServerTimeUtil.update();
                FortuneTimerHandler.getInst().init();
                PackageUtil.initPackageInfoList();
                //非首次启动且是小米手机时，只上传一次miui版本号
                if (!isFirstLaunchApp() && OSUtil.isMiui())
                {
                    // Defaults to true and is set to false before the event is recorded, so the
                    // version event goes out at most once while this preference survives.
                    boolean shouldUpload = PrefUtil.getKeyBoolean("upload_miui_version", true);
                    if (shouldUpload)
                    {
                        PrefUtil.setKey("upload_miui_version", false);
                        String miuiVersion = Build.VERSION.INCREMENTAL;
                        Map<String, Object> recordMap = new HashMap<>();
                        recordMap.put("miui_version", miuiVersion);
                        StatRecorder.recordCustomEvent("event_accessiblity_miui_version", recordMap);
                    }
                }
                WakeupUtil.fetchNetwork();

            }
        }, DELAY_TIME, BackgroundExecutor.ThreadType.NETWORK);
    }

    /**
     * Targets the service by explicit package and class name with the init action, so it resolves
     * only when that package is installed, which resumeDeleyed checks first.
     */
    private static void startBiBi()
    {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.daltedex.walkietalkie", "com.daltedex.andes.voip.MicroCallService"));
        intent.setAction("com.daltedex.andes.voip.action.MICROCALL_CORE_INIT");
        ModelManager.getContext().startService(intent);
    }

    /**
     * 使用 WebView 前初始化 User Agent，已保存过则不再更新
     */
    public static void initUserAgent(com.tencent.smtt.sdk.WebSettings webSettings)
    {
        // Unlike the Context overload, this writes only when the key is absent, so any saved
        // value, including the custom fallback, is never replaced here.
        if(!PrefUtil.containsKey("webview_user_agent")) {
            String systemWebUA = webSettings.getUserAgentString();
            initUserAgent(systemWebUA);
        }
    }

    /**
     * Same rule as the X5 overload, reading the agent from the platform WebView settings.
     */
    public static void initUserAgent(android.webkit.WebSettings webSettings)
    {
        if(!PrefUtil.containsKey("webview_user_agent")) {
                String systemWebUA = webSettings.getUserAgentString();
                initUserAgent(systemWebUA);
        }
    }

    /**
     * Keeps only characters 32 to 126 and drops control and non-ASCII characters; for example
     * "Mozilla/5.0" followed by a tab and "X" becomes "Mozilla/5.0X". The argument must be
     * non-null, since length() is called on it.
     */
    private static void initUserAgent(String systemWebUA)
    {
        StringBuilder custonWebUA = new StringBuilder();
        int systemWebUALength = systemWebUA.length();
        for (int i = 0; i < systemWebUALength; i++)
        {
            char c = systemWebUA.charAt(i);
            if (c > 31 && c < 127)
            {
                custonWebUA.append(c);
            }
        }
        PrefUtil.setKey("webview_user_agent", custonWebUA.toString());

    }


}
