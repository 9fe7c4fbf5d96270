/*
 * Runs the app's main tabbed screen: a bottom navigation bar switches among four fragments (shelf,
 * store, sort, mine), which are cached by tab index and swapped with add, hide and show
 * transactions. The base activity's hooks initWindow and initView start the push handling, startup
 * ad decisions and preference counters, and onResume drives doResume, which schedules notice
 * refreshes and reports permission changes. A back press goes through an exit toast, a cached quit
 * ad or a two-press confirmation, then moves the task to the background and schedules a delayed
 * finish. The static sMain points at the live instance, and the flags set on back or Home presses
 * are read in onRestart to decide on a splash ad.
 */
package com.daltedex.smartdialer;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.daltedex.ads.platform.AD;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.dialer.commercial.fortune.handler.FortuneTimerHandler;
import com.daltedex.library.app.AppManager;
import com.daltedex.library.broadcast.BroadcastCenter;
import com.daltedex.library.mvp.activity.BaseMvpFragmentActivity;
import com.daltedex.library.mvp.contract.UniversalContract;
import com.daltedex.library.mvp.fragment.BaseMvpFragment;
import com.daltedex.library.mvp.presenter.UniversalPresenter;
import com.daltedex.library.stat.Stat;
import com.daltedex.library.utils.StatusBarUtil;
import com.daltedex.library.utils.StringUtils;
import com.daltedex.literature.officialpush.NotificationDispatch;
import com.daltedex.literature.startup.StartupCommercialManager;
import com.daltedex.literaturemodule.book.shelf.ShelfContainerFragment;
import com.daltedex.literaturemodule.book.shelf.callback.IShelfCallback;
import com.daltedex.literaturemodule.book.shelf.interstitial.InterstitialDialogFragment;
import com.daltedex.literaturemodule.book.shelf.interstitial.InterstitialManger;
import com.daltedex.literaturemodule.book.sort.SortContainerFragment;
import com.daltedex.literaturemodule.book.store.StoreContainerFragment;
import com.daltedex.literaturemodule.commercial.AdsConst;
import com.daltedex.literaturemodule.commercial.helper.CommercialBackPressedAD;
import com.daltedex.literaturemodule.commercial.util.AdIntervalUtil;
import com.daltedex.literaturemodule.commercial.util.AdsCacheManager;
import com.daltedex.literaturemodule.quit.QuitReminderAdsFragment;
import com.daltedex.literaturemodule.quit.QuitReminderManger;
import com.daltedex.literaturemodule.quit.listener.IQuitListener;
import com.daltedex.literaturemodule.user.mine.MineFragment;
import com.daltedex.permission.PermissionDenyActivity;
import com.daltedex.permission.utils.callershow.CallerShowUtils;
import com.daltedex.presentation.service.toast.ExitAppToast;
import com.daltedex.presentation.service.toast.PresentToast;
import com.daltedex.presentation.service.toast.StartupToast;
import com.daltedex.presentation.service.toast.SwitchPageToast;
import com.daltedex.smartdialer.commercial.AdJavascriptHandler;
import com.daltedex.smartdialer.commercial.PrefetchCommercialManager;
import com.daltedex.smartdialer.commercial.back.BackOtsManager;
import com.daltedex.smartdialer.commercial.interstitial.InterstitialPresenter;
import com.daltedex.smartdialer.commercial.splash.SplashPresenter;
import com.daltedex.smartdialer.commercial.utils.CommercialNovelIconHelper;
import com.daltedex.smartdialer.inappmessage.PresentationClient;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.model.StartupVerifier;
import com.daltedex.smartdialer.multiprocess.ProcessManager;
import com.daltedex.smartdialer.performance.PerformanceMonitor;
import com.daltedex.smartdialer.telephony.TPTelephonyManager;
import com.daltedex.smartdialer.touchlife.OnPersonProfileListener;
import com.daltedex.smartdialer.touchlife.TouchLifeManager;
import com.daltedex.smartdialer.touchlife.util.AppUtils;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.utils.AdGateUtil;
import com.daltedex.smartdialer.utils.CustomLogUtil;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;
import com.daltedex.smartdialer.utils.DialogUtil;
import com.daltedex.smartdialer.utils.OSUtil;
import com.daltedex.smartdialer.utils.PackageUtil;
import com.daltedex.smartdialer.utils.ParseMarketDownload;
import com.daltedex.smartdialer.utils.PresentationUtil;
import com.daltedex.smartdialer.utils.SignalCenter;
import com.daltedex.smartdialer.websearch.IFragmentInterface;
import com.fairy.novel.R;
import com.hmt.analytics.HMTAgent;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.subscriptions.CompositeSubscription;

/**
 * Implements the view side of the universal contract with UniversalPresenter; the listener
 * interfaces let quit, shelf, profile and dialog callbacks reach this activity directly.
 */
public class TPDTabActivity extends BaseMvpFragmentActivity<UniversalContract.IPresenter> implements
        UniversalContract.IView, IFragmentInterface, OnPersonProfileListener, IQuitListener, IShelfCallback {
    public static final String TAG = "TPDTabActivity";

    /**
     * Delay of 30 000 ms (30 seconds) between moving the task to the background and finishing the
     * activity; a resume within that window cancels the finish through updateStateOnResume.
     */
    private static final long RUN_GC_TIMEOUT = 30000L;
    /**
     * Intent extra keys. An intent carrying EXTRA_DATA or EXTRA_SLIDE counts as having important
     * extras, EXTRA_SLIDE holds the tab index to select, and EXTRA_RECREATE makes onNewIntent
     * restart the activity.
     */
    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_RECREATE = "recreate";
    public static final String EXTRA_REMAIN = "remain";
    public static final String EXTRA_DISCOVERY_POSITION = "discovery_position";
    public static final String EXTRA_DISCOVERY_SUB_POSITION = "discovery_sub_position";
    public static final String EXTRA_HOMETOWN_POSITION = "hometown_position";
    public static final String EXTRA_SLIDE = "slide";

    /**
     * Sentinel for "no tab requested": processIntent returns it when the slide extra is absent,
     * and onNewIntent then leaves the selected tab unchanged.
     */
    public static final int SLIDE_EMPTY = -1;

    /**
     * 是否秀一秀的开关
     */
    private static final boolean HIDE_LIVE = PrefUtil.getKeyBoolean("SHOULD_HIDE_SHOW", false);

    /**
     * HIDE_LIVE is a static final read once when the class initialises, so a preference change
     * only applies in a new process. With it false the indices are 1, 2, 3; with it true the live
     * slot becomes -1 and discovery and personal shift down to 1 and 2.
     */
    public static final int FRAGMENT_LIVE = HIDE_LIVE ? -1 : 1;
    public static final int FRAGMENT_DISCOVERY = HIDE_LIVE ? 1 : 2;
    public static final int FRAGMENT_PERSONAL = HIDE_LIVE ? 2 : 3;


    /**
     * Set in onInit and cleared in onDestroy only while it still refers to the instance being
     * destroyed, so destroying an older instance cannot clear a newer one. showInAppMessageWidget
     * draws its dialogs on this reference.
     */
    public static TPDTabActivity sMain = null;



    public static volatile boolean PRESS_BACK = false;

    private InterstitialPresenter mInterstitialPresenter;
    private SplashPresenter mSplashPresenter;
    private BroadcastReceiver mScreenReceiver;
    /**
     * Static, so it outlives any single instance; onDestroy dismisses it and drops the reference
     * when it is still showing.
     */
    private static Dialog mTaskBonusAlert = null;

    /**
     * Set by finish after it destroys the signal center, so that onDestroy does not destroy it a
     * second time.
     */
    boolean signalCenterDestroyedInFinish = false;

    /**
     * Guards onWindowFocusChanged so that the service start is scheduled only on the first focus
     * gain of this instance.
     */
    protected boolean hasEverShown = false;
    /**
     * Posted with a delay from onBackPressed and removed in updateStateOnResume; the same instance
     * is used for both calls so that removeCallbacks can match it.
     */
    private Runnable mRunGCOnInactive = new RunGCOnInactiveRunnable();

    /**
     * Becomes true only at the end of initView; onDestroy skips all of its cleanup while it is
     * false, for example when creation threw before reaching that line.
     */
    private boolean mOnCreateFinished;
    /**
     * Index of the tab last shown by notifyViewChanged, reported with the exit statistic in
     * onBackPressed.
     */
    private int type;

    /**
     * Boxed flag set to false in updateUIOnCreate; doResume, doStart and onStop return early while
     * it is true, and finish reads it with equals.
     */
    private Boolean mTEngineFailed;


    class RunGCOnInactiveRunnable implements Runnable {
        @Override
        public void run() {
            // Records memory usage, finishes the activity, then stores now plus 86 400 000 ms (24
            // × 3600 × 1000, one day ahead) under memory_monitor_timestamp.
            PerformanceMonitor.monitorMemoryUsage("TPDTabActivity_finish", 0L);
            finish();
            PrefUtil.setKey("memory_monitor_timestamp", System.currentTimeMillis() + 86400000L);
        }
    }

    /**
     * Registered in onStart and unregistered in onStop. A Home press sets mStoppedByHomeKey,
     * which onRestart reads to decide on a splash ad.
     */
    private final BroadcastReceiver mHomeKeyReceiver = new BroadcastReceiver() {
        static final String REASON_HOME_KEY = "homekey";
        static final String REASON_RECENT_APPS = "recentapps";

        private static final String REASON = "reason";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the homekey reason changes state; a reason of recentapps, or any other reason,
            // leaves mStoppedByHomeKey untouched.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = intent.getStringExtra(REASON);
                if (REASON_HOME_KEY.equals(reason)) {
                    // 语义是 短按home键切换home应用或者长按home键选择home应用等
                    mStoppedByHomeKey = true;
                } else if (REASON_RECENT_APPS.equals(reason)) {
                    // 语义是 短按recents任务列表键表示列出正在运行的应用
                }
            }
        }
    };

    /**
     * Set when a back press manages to move the task to the background. onRestart treats that
     * return like a fresh launch, running the splash check with exhibition type "2" and a SIM
     * change check, and then clears the flag.
     */
    private boolean mPerformAsCreate;
    /**
     * Set by mHomeKeyReceiver and cleared in onRestart after the splash decision, so each Home
     * press is consumed by a single restart.
     */
    private boolean mStoppedByHomeKey;


    /**
     * Looked up at the end of initView; setMenuItem dereferences it, so setMenuItem must not run
     * before that lookup.
     */
    private BottomNavigationView mBottomNavigationView;

    /**
     * Destroyed once per instance, either by finish or by onDestroy, as tracked by
     * signalCenterDestroyedInFinish.
     */
    private SignalCenter mSignalCenter = new SignalCenter();

    public SignalCenter getSignalCenter() {
        return mSignalCenter;
    }
    /**
     * Time of the pending first back press in the two-press exit window; 0 means no press is
     * pending.
     */
    private long mFirstBackTime = 0;

    /**
     * Cache from tab index to fragment, so each tab's fragment is created once and then reused;
     * getFragment replaces an entry whose class does not match the requested one.
     */
    private Map<Integer, BaseMvpFragment> mFragmentMap = new HashMap<>();
    /**
     * The fragment currently visible in container hp; switchFragment hides it before showing the
     * next one and then replaces it.
     */
    private BaseMvpFragment mTempFragment;

    /**
     * The single route for tab changes from the navigation listener, the ACTION_CHOOSE_TAB
     * broadcast, initData and onNewIntent. Indices 0 to 3 swap the fragment; any other index
     * updates the bar but shows no new fragment.
     */
    private void setMenuItem(int itemIndex) {
        mBottomNavigationView.setSelectedItem(itemIndex);
        notifyViewChanged(itemIndex);
    }

    /**
     * Runs from onDestroy only while mClearResWhenDestroy is still true. It hands the presentation
     * client the application context in place of this activity, then requests garbage collection
     * twice.
     */
    private void deinitEnv() {
        TLog.d(TAG, "deinitEnv");
        if (PresentationClient.isInitialized()) {
            PresentationClient.setContext(getApplicationContext());
        }

        System.gc();
        System.gc();
    }

    /**
     * Creates the helper lazily, once per instance, and then asks it to fetch. It is called at
     * creation, on a back press when no cached back ad exists, and when a dialog fragment is
     * destroyed, so a quit ad tends to be ready for the next back press.
     */
    private void obtainBackPressedAD(){
        if (mCommercialAD == null){
            mCommercialAD = new CommercialBackPressedAD(this);
        }
        mCommercialAD.fetchAD();
    }


    /**
     * Publishes this instance as sMain, starts the novel icon ad only when the ad gate is open,
     * and bumps startup_times (a stored 4 becomes 5).
     */
    private void onInit() {
        TLog.i(TAG, "onInit");
        sMain = this;
        View splashView = findViewById(R.id.a4q);
        if (AdGateUtil.isAdOpen()) {
            mCommercialNovelIconHelper = new CommercialNovelIconHelper(this, splashView);
            mCommercialNovelIconHelper.fetchAd();
        }
        int number = PrefUtil.getKeyInt("startup_times", 0);
        number++;
        PrefUtil.setKey("startup_times", number);

        // Posted rather than run inline, so the first-view timestamp and the process notice run
        // after the current main-thread message has finished.
        mHandler.post(() -> {
            PerformanceMonitor.recordTimestamp("tmain", System.currentTimeMillis());
            ProcessManager.getInst().onFirstViewShown();
        });
    }

    /**
     * Cleared and set to null in onDestroy.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private Handler mHandler = new Handler();
    private CommercialNovelIconHelper mCommercialNovelIconHelper;
    private CommercialBackPressedAD mCommercialAD = null;


    /**
     * Listens on BroadcastCenter for ACTION_CHOOSE_TAB. A null or empty action is ignored, and a
     * missing slide extra defaults to 0, so such a broadcast selects the shelf tab.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (StringUtils.isEmptyOrNullStr(action)) {
                return;
            }
            switch (action) {
              case "ACTION_CHOOSE_TAB":
                int slide = intent.getIntExtra(EXTRA_SLIDE, 0);
                setMenuItem(slide);
                break;
                default:
                    break;
            }
        }
    };

    /**
     * The presenters must exist before onRestart and onStop use them. The launcher category is
     * recorded and marks a launcher start, and the startup commercial ad is decided only when
     * StartupVerifier shows no popup and the start came from the launcher.
     */
    protected void doCreate(Intent intent) {
        mInterstitialPresenter = new InterstitialPresenter(this);
        mSplashPresenter = new SplashPresenter(this);
        PrefetchCommercialManager.getInstance().loadLocalStartupCommercial();
        // check if start from launcher is true
        boolean startFromLauncher = false;
        if (intent != null) {
            Set<String> categories = intent.getCategories();
            if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                StatRecorder.record(StatConst.MATRIX_PATH, "callershow_launch", "1");
                startFromLauncher = true;
            }
        }
        // start logic from welcome page to show reminder or slash page in StartupManager
        boolean showPopup = StartupVerifier.onLaunch(this);
        TLog.i(TAG, "showPopup %b fromLauncher %b", showPopup, startFromLauncher);
        if (!showPopup && startFromLauncher) {
            StartupCommercialManager.getInstance().decideShowCommercialAdAndCacheInfo(this, startFromLauncher);
        }

        PerformanceMonitor.monitorMemoryUsage("startup", 10000L);
        updateUIOnCreate();

        // 替换fragment使用add+hide+show
        mTempFragment = getFragment(0, ShelfContainerFragment.class);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.hp, mTempFragment).commitAllowingStateLoss();
        int slide_create_time = PrefUtil.getKeyInt("tmain_slide_create_time", 0);
        // The counter stops at 4: it is incremented only while the stored value is 3 or less. The
        // login event fires only when the new value is 1 or less, which means the first creation.
        // A first run reads 0, stores 1 and fires; a second run reads 1, stores 2 and does not
        // fire.
        if (slide_create_time <= 3) {
            PrefUtil.setKey("tmain_slide_create_time", ++slide_create_time);
        }

        if (slide_create_time <= 1) {
            final HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("launch", 1);
            com.daltedex.smartdialer.usage.StatRecorder.recordCustomEvent("event_android_login", params);
        }
        TLog.d(TAG, "onCreate finish");

        // Calls notifyViewChanged directly instead of setMenuItem, because the navigation bar is
        // only looked up later in initView.
        notifyViewChanged(0);
        obtainBackPressedAD();

        BroadcastCenter.getInstance().registerReceiver(broadcastReceiver, "ACTION_CHOOSE_TAB");
    }

    /**
     * Always records the active event and sends statistics, even when the engine flag is set, then
     * resumes the environment and cancels any pending background finish.
     */
    void doResume() {
        com.daltedex.smartdialer.usage.StatRecorder.recordActive("eden_path_active_in", "page_name", TPDTabActivity.class.getName());
        com.daltedex.smartdialer.usage.StatRecorder.realTimeSend();
        if (mTEngineFailed){
            return;
        }
        StartupStuff.resumeEnvWithContext(getApplicationContext());

        updateStateOnResume();

        updateDiscoveryState();
        // 每6小时获取一次通知数据
        long ts = PrefUtil.getKeyLong("request_notice_data_timestamp", 0);
        long now = System.currentTimeMillis();
        // 21 600 000 ms is 6 × 3600 × 1000, so notices are requested at most once every six hours.
        // With no stored timestamp ts is 0, so the first resume always requests them.
        if (now - ts > 21600000L) {
            TouchLifeManager.getInstance().requestForNotice();
            PrefUtil.setKey("request_notice_data_timestamp", now);
        }

        if (PrefUtil.getKeyBoolean("permission_setting_click", false)) {
            PrefUtil.setKey("permission_setting_click", false);
        }

        // Stores the resume time, taken from the same now as the notice check.
        PrefUtil.setKey("tpd_tab_activity_resume_ts", now);

        checkPermissionRecord();
    }

    // 权限状态有变化时记录并上报
    private void checkPermissionRecord() {
        boolean toastRecorded = PrefUtil.getKeyBoolean("caller_show_permission_toast", false);
        boolean notiRecorded = PrefUtil.getKeyBoolean("caller_show_permission_noti", false);
        boolean settingRecorded = PrefUtil.getKeyBoolean("caller_show_permission_setting", false);
        boolean lockScreenRecorded = PrefUtil.getKeyBoolean("caller_show_permission_lockscreen", false);
        boolean autoBootRecorded = PrefUtil.getKeyBoolean("caller_show_permission_autoboot", false);
        boolean backgroundRecorded = PrefUtil.getKeyBoolean("caller_show_permission_background", false);
        PrefUtil.getKeyBoolean("caller_show_permission_vivoNoti", false);

        boolean toastGranted = CallerShowUtils.checkFloatingWindowPermission(this);
        boolean notiGranted = CallerShowUtils.checkNotificationSettingPermission(this);
        boolean settingGranted = CallerShowUtils.checkSysModifyPermission(this);
        boolean lockScreenGranted = CallerShowUtils.checkShowInLockScreenPermission();
        boolean autoBootGranted = CallerShowUtils.checkAutoBootPermission();
        boolean backShowGranted = CallerShowUtils.checkBackShowPermission();

        if (toastGranted != toastRecorded) {
            PrefUtil.setKey("caller_show_permission_toast", toastGranted);
            StatRecorder.record("path_matrix_caller_show", "permission_toast", toastGranted);
        }
        if (notiGranted != notiRecorded) {
            PrefUtil.setKey("caller_show_permission_noti", notiGranted);
            StatRecorder.record("path_matrix_caller_show", "permission_noti", notiGranted);
        }
        if (settingGranted != settingRecorded) {
            PrefUtil.setKey("caller_show_permission_setting", settingGranted);
            StatRecorder.record("path_matrix_caller_show", "permission_setting", settingGranted);
        }
        if (lockScreenGranted != lockScreenRecorded) {
            PrefUtil.setKey("caller_show_permission_lockscreen", lockScreenGranted);
            StatRecorder.record("path_matrix_caller_show", "permission_lockscreen", lockScreenGranted);
        }
        if (autoBootGranted != autoBootRecorded) {
            PrefUtil.setKey("caller_show_permission_autoboot", autoBootGranted);
            StatRecorder.record("path_matrix_caller_show", "permission_autoboot", autoBootGranted);
        }
        // The background permission uses the preference key caller_show_permission_background but
        // reports under the statistic key permission_backshow.
        if (backShowGranted != backgroundRecorded) {
            PrefUtil.setKey("caller_show_permission_background", backShowGranted);
            StatRecorder.record("path_matrix_caller_show", "permission_backshow", backShowGranted);
        }
    }

    /**
     * When isNextDay reports true for the slidedialer_sign_in key, the interstitial presenter's
     * delay is set to 2; otherwise it is left untouched.
     */
    private void updateDiscoveryState() {
        if (DateAndTimeUtil.isNextDay("slidedialer_sign_in")) {
            if (mInterstitialPresenter != null) {
                mInterstitialPresenter.setDelay(2);
            }

        }
    }

    void doStart() {
        if (mTEngineFailed){
            return;
        }

        TLog.i("VOIPENGINE", "updateUIOnResume .....");
    }

    @Override
    public void finish() {
        // Returning early when the activity is already finishing keeps repeated calls, such as the
        // delayed runnable followed by a quit click, from destroying the signal center twice.
        if (this.isFinishing()) {
            return;
        }
        CustomLogUtil.keyEventLog(this, "finish");
        getSignalCenter().onDestroy();
        signalCenterDestroyedInFinish = true;
        if(mTEngineFailed.equals(Boolean.TRUE)){
            super.finish();
            return;
        }

        super.finish();
    }

    @Override
    protected void initData() {
        // 默认选中状态为首页
        setMenuItem(0);
    }

    /**
     * Sets a light status bar and runs doCreate and the post-create background work before marking
     * creation finished. The navigation bar listener forwards the selected item id straight to
     * setMenuItem as the tab index.
     */
    @Override
    protected void initView() {
        // 设置导航状态栏文字色值为黑色
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
        StatusBarUtil.setLightMode(this);
        doCreate(getIntent());
        StartupStuff.doInThreadAfterActivityCreate(this);

        mOnCreateFinished = true;
        TLog.i("PerformanceMonitor", "TPDTabActivity.onCreate.end");
        BroadcastCenter.getInstance().registerReceiver(broadcastReceiver, "ACTION_CHOOSE_TAB");

        mBottomNavigationView = findViewById(R.id.f0);
        mBottomNavigationView.setOnNavigationItemSelectedListener(itemId -> setMenuItem(itemId));

    }

    @Override
    protected void initWindow() {
        // Records the startup timestamp and runs the pre-create background work. It also
        // dispatches a push from the launching intent before the view is built.
        PerformanceMonitor.recordTimestamp("startup", System.currentTimeMillis());
        StartupStuff.doInThreadBeforeActivityCreate();
        handleOfficialPush(getIntent());
        ProcessManager.getInst().onForegroundStartupStarted();

        com.daltedex.smartdialer.usage.StatRecorder.record("path_usage_sequence", "usage_id", "000");
    }

    @Override
    public Object getFragmentInterface() {
        return null;
    }

    /**
     * Any exception from the platform call is logged and turned into false, which makes
     * onBackPressed fall back to finish().
     */
    @Override
    public boolean moveTaskToBack(boolean nonRoot) {
        boolean ret = false;
        try {
            ret = super.moveTaskToBack(nonRoot);
        } catch (Exception ex) {
            ret = false;
            TLog.w(TAG, "moveTaskToBack fail with exception=[%s]", ex.getMessage());
        }
        return ret;
    }

    /**
     * An in-app exit toast takes priority over everything else. Next, when back ads are enabled, a
     * cached quit ad is shown instead of exiting; otherwise a new fetch starts and the exit
     * continues.
     */
    @Override
    public void onBackPressed() {
        CustomLogUtil.keyEventLog(this, "onBackPressed");
        if (PresentationClient.isInitialized()) {
            ExitAppToast exitAppToast = PresentationClient.getInstance().getExitAppToast();
            if (exitAppToast != null) {
                showInAppMessageWidget(exitAppToast);
                return;
            }
        }
        if (AdIntervalUtil.isOnBackAd()) {
            AD cacheAD = AdsCacheManager.getInstance().getCacheAD(AdsConst.TYPE_BACK_PRESSED_REWARD_ADS);
            if (cacheAD!=null){
                QuitReminderAdsFragment.Companion.newInstance(this,cacheAD).show(getSupportFragmentManager(),"quit_ad");
                return;
            } else {
                obtainBackPressedAD();
            }
        }
        if (PrefUtil.getKeyBoolean("is_first_login", true)) {
            // A second press within 2000 ms exits. A press at 10 000 ms shows the toast and stores
            // the time; a press at 11 500 ms (1500 apart) resets the time to 0 and goes on to
            // exit; a press at 12 500 ms instead (2500 apart) shows the toast again.
            if (mFirstBackTime == 0 || System.currentTimeMillis() - mFirstBackTime > 2000L) {
                ToastUtil.showMessage(this, "再按一次退出应用", Toast.LENGTH_SHORT);
                mFirstBackTime = System.currentTimeMillis();
                return;
            } else {
                mFirstBackTime = 0;
            }
        } else {
            if (mFirstBackTime == 0 || System.currentTimeMillis() - mFirstBackTime > 2000L) {
                ToastUtil.showMessage(this, "再按一次退出应用", Toast.LENGTH_SHORT);
                mFirstBackTime = System.currentTimeMillis();
                return;
            } else {
                mFirstBackTime = 0;
            }
        }

        com.daltedex.smartdialer.usage.StatRecorder.record("path_exit", "path_exit_tab", type);
        // On success the app stays alive in the background: mPerformAsCreate marks the return for
        // onRestart, and the activity finishes after 30 s unless it resumes first.
        if (moveTaskToBack(true)) {
            // 进程回到后台
            PerformanceMonitor.monitorMemoryUsage("TPDTabActivity_back", 0L);
            mPerformAsCreate = true;
            PrefUtil.setKey("websearch_new_mark_checked", false);
            mHandler.postDelayed(mRunGCOnInactive, RUN_GC_TIMEOUT);
            TLog.i(TAG, "move task to back");
        } else {
            finish();
        }
        // Hands this activity to the back ad manager and starts a fetch; onDestroy clears the
        // reference.
        BackOtsManager.getInst().setTabActivity(this);
        BackOtsManager.getInst().fetchAd();
        PrefUtil.setKey("has_press_back_button", true);
    }

    @Override
    protected void onDestroy() {
        CustomLogUtil.keyEventLog(this, "onDestroy");
        super.onDestroy();
        // 在onCreate出现异常时的检测。
        if (!mOnCreateFinished) {
            return;
        }
        if(mCompositeSubscription!=null){
            mCompositeSubscription.clear();
            mCompositeSubscription=null;
        }

        if (mCommercialNovelIconHelper!=null){
            mCommercialNovelIconHelper.onDestroy();
        }
        if (broadcastReceiver != null) {
            BroadcastCenter.getInstance().unregisterReceiver(broadcastReceiver, "ACTION_CHOOSE_TAB");
        }
        QuitReminderManger.Companion.newInstance().unsubscribe();

        AppUtils.fixInputMethodManagerLeak(this);

        // Only the recreate path in onNewIntent sets this to false, so a recreated instance does
        // not tear down the shared environment.
        if (mClearResWhenDestroy) {
            deinitEnv();
        }

        if (sMain == this) {
            sMain = null;
        }
        if (mTaskBonusAlert != null && mTaskBonusAlert.isShowing()) {
            mTaskBonusAlert.dismiss();
            mTaskBonusAlert = null;
        }

        try {
            // Sets the static context field of the analytics agent to null by reflection. Any
            // failure, such as a missing field, is ignored.
            Field f = HMTAgent.getHMTAgent().getClass().getDeclaredField("context");
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {}

        AdJavascriptHandler.mPhonePadHandler = null;
        ProcessManager.destroy();
        try {
            Field f = HMTAgent.getHMTAgent().getClass().getDeclaredField("context");
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {}
        // if finish() is called and therefore the singnal center be destroyed, just ignore
        if (!signalCenterDestroyedInFinish) {
            getSignalCenter().onDestroy();
        }
        if (mScreenReceiver != null) {
            unregisterReceiver(mScreenReceiver);
            mScreenReceiver = null;
        }

        BackOtsManager.getInst().setTabActivity(null);
    }

    /**
     * Refetches the back-press ad when a dialog fragment closes, so the next back press can show a
     * fresh one.
     */
    @Override
    public void onDialogFragmentDestroy() {
        obtainBackPressedAD();
    }

    @Override
    @TargetApi(11)
    protected void onNewIntent(Intent intent) {
        CustomLogUtil.keyEventLog(this, "onNewIntent");
        super.onNewIntent(intent);
        // setIntent makes every getIntent below read the new intent instead of the one that
        // started the activity.
        setIntent(intent);
        TLog.i(TAG, "TPDTabActivity.onNewIntent this=" + this);
        handleOfficialPush(intent);
        // The literal "remain" is the same key as EXTRA_REMAIN; when it is set, the push is still
        // handled but all tab and recreate handling is skipped.
        if (getIntent().getBooleanExtra("remain", false)) return;

        if ("notification".equals(getIntent().getStringExtra(
                "launch_from"))) {
            com.daltedex.smartdialer.usage.StatRecorder.record("path_notification", "key_notification", "click");
            // A notification click closes every other activity and then selects the tab from the
            // slide extra, 0 when the extra is absent.
            AppManager.getAppManager().finishActivitysExceptAssign(TPDTabActivity.class);
            setMenuItem(getIntent().getIntExtra(EXTRA_SLIDE, 0));
        }

        if (getIntent().getBooleanExtra(EXTRA_RECREATE, false)) {
            // The environment is kept alive through this finish. The flag is cleared on the reused
            // intent so that the new instance does not recreate again.
            mClearResWhenDestroy = false;
            finish();
            Intent recreateIntent = getIntent();
            recreateIntent.putExtra(EXTRA_RECREATE, false);
            startActivity(recreateIntent);
            return;
        }

        // 从Launcher点击首页时，不提取intent内容
        int paramSlide = (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_MAIN) && !newIntentHasImportantExtra(getIntent()))
                ? SLIDE_EMPTY : processIntent(getIntent());

        if (paramSlide != SLIDE_EMPTY) {
            setMenuItem(paramSlide);
        }
    }

    /**
     * Only intents that carry the officialPush extra reach the dispatcher. Any exception,
     * including one from a null intent, is logged and swallowed.
     */
    private void handleOfficialPush(Intent intent) {
        try {
            if (intent.hasExtra("officialPush")) {
                NotificationDispatch dispatch = new NotificationDispatch(this);
                // for land page notification click
                dispatch.landingPage(intent);
            }


        } catch (Exception e) {
            Log.d("OfficialPush", "OfficialPush", e);
        }
    }


    /**
     * Returns false for a null intent; either key alone is enough, whatever its value.
     */
    private boolean newIntentHasImportantExtra(Intent intent) {
        return intent != null && (intent.hasExtra(EXTRA_DATA) || intent.hasExtra(EXTRA_SLIDE));
    }

    /**
     * Returns SLIDE_EMPTY for a null intent or a missing slide extra; otherwise it passes the
     * stored int through unchecked.
     */
    private int processIntent(Intent intent) {
        int paramSlide = SLIDE_EMPTY;
        if (intent != null) {
            paramSlide = intent.getIntExtra(EXTRA_SLIDE, SLIDE_EMPTY);
        }
        return paramSlide;
    }

    @Override
    protected void onPause() {
        CustomLogUtil.keyEventLog(this, "onPause");
        super.onPause();
        // Pauses the timer and records the leave event that pairs with the active event sent in
        // doResume.
        FortuneTimerHandler.getInst().pauseHomeTownTimer();

        com.daltedex.smartdialer.usage.StatRecorder.recordActive("eden_path_active_out", "page_name", TPDTabActivity.class.getName());
        if (mTEngineFailed){
        }

    }

    @Override
    public void onQuitClick() {
        finish();
    }

    @Override
    protected void onRestart() {
        // The splash ad is considered only after a back press or a Home press, only when
        // StartupVerifier shows nothing, and only when isTimeoutFromExposed holds for 300 000 ms
        // (five minutes). The exhibition type is "2" after back and "1" after Home, and back wins
        // when both flags are set.
        CustomLogUtil.keyEventLog(this, "onRestart");
        super.onRestart();
        if (mPerformAsCreate || mStoppedByHomeKey) {
            final boolean onLaunch = StartupVerifier.onLaunch(this);
            if (!onLaunch) {
                final boolean shouldShowAd = StartupCommercialManager.getInstance().isTimeoutFromExposed(300000L);
                if (shouldShowAd) {
                    String exhibitionType = mPerformAsCreate ? "2" : "1";
                    mSplashPresenter.show(this, exhibitionType);
                }
            }
            mStoppedByHomeKey = false;
        }
        // Only a return after a back press checks for a SIM change.
        if (mPerformAsCreate) {
            TPTelephonyManager.getInstance().checkSimChange();
            mPerformAsCreate = false;
        }
        TLog.i(TAG, "onRestart this=" + this);


    }

    @Override
    protected void onResume() {
        // Registers an emulator check whose exit callback finishes the activity.
        OSUtil.disableEmulator(this, new OSUtil.IDisableEmulatorCallback() {
            @Override
            public void onExit() {
                finish();
            }
        });
        CustomLogUtil.keyEventLog(this, "onResume");
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.begin");
        super.onResume();
        // Drops the window background drawable.
        getWindow().setBackgroundDrawable(null);
        PrefUtil.setKey("upgrade_permission_guide_show_just_now", false);
        doResume();
        TLog.i("PerformanceMonitor", "TPDTabActivity.onResume.end");
    }



    @Override
    protected void onStart() {
        CustomLogUtil.keyEventLog(this, "onStart");
        super.onStart();

        // The receiver lives only between onStart and onStop; a failure to register is ignored.
        try{
            registerReceiver(mHomeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e){
        }

        doStart();
    }

    @Override
    protected void onStop() {
        CustomLogUtil.keyEventLog(this, "onStop");
        super.onStop();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so a failed registration in onStart cannot crash the stop.
        try {
            unregisterReceiver(mHomeKeyReceiver);
        } catch (Exception e) {
        }
        if (mTEngineFailed) {
            return;
        }
        if (mSplashPresenter != null) {
            // The splash presenter fetch runs on every stop unless the engine flag is set.
            mSplashPresenter.fetchIdNeeded();

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // in case of starting Tservice twice when onCreate or onResume get called more than once
        if (hasFocus && !hasEverShown) {
            hasEverShown = true;
            // Starts TService 2000 ms after the first focus gain, which leaves the first frame
            // undisturbed.
            UiThreadExecutor.execute(new StartTServiceRunnable(), 2000);
        }

        super.onWindowFocusChanged(hasFocus);
        // The denied flag is shown once and then cleared. The full-screen PermissionDenyActivity
        // is used only when the com.huawei.systemmanager package is installed; otherwise a dialog
        // is shown.
        if (hasFocus && PrefUtil.getKeyBoolean("insert_call_permission_deined", false)) {
            if (PackageUtil.isPackageInstalled("com.huawei.systemmanager")) {
                startActivity(new Intent(this, PermissionDenyActivity.class));
            } else {
                DialogUtil.showInsertSysCalllogPermissionDeny(this);
            }
            PrefUtil.setKey("insert_call_permission_deined", false);
        }

    }


    private class StartTServiceRunnable implements Runnable {
        @Override
        public void run() {
            try {
                // Uses the ModelManager context; any exception from starting the service is
                // ignored.
                startService(new Intent(ModelManager.getContext(), TService.class));
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds container hp and navigation bar f0.
        return R.layout.as;
    }

    @Override
    public Class<? extends UniversalContract.IPresenter> registerPresenter() {
        // No tab-specific presenter; the universal one satisfies the MVP base class.
        return UniversalPresenter.class;
    }


    @Override
    public boolean isOpenImmersive() {
        return false;
    }

    /**
     * Only startup, switch-page and exit-app toasts are handled; null and any other type return at
     * once. The toast tag chooses the UI, and the last argument of showAppUpdateView is true for
     * the forced and non-cancelable tags and false for in_app_update_alone.
     */
    public void showInAppMessageWidget(PresentToast toast) {
        if (toast == null) {
            return;
        }
        // We only support this 3 type of toast here.
        if (!(toast instanceof StartupToast) && !(toast instanceof SwitchPageToast) && !(toast instanceof ExitAppToast)) {
            return;
        }
        if ("in_app_force_update".equals(toast.getTag()) || "update_not_cancelable".equals(toast.getTag())) {
            PresentationUtil.showAppUpdateView(sMain, toast.getId(), toast.getDisplay(),
                    toast.getDescription(), toast.getTag(), true);
        } else if ("presentation_force_download_update".equals(toast.getTag())) {
            if (PrefUtil.getKeyBoolean("app_updater_setting", false)) {
                PresentationUtil.showAppUpdateView(sMain, toast.getId(), toast.getDisplay(),
                        toast.getDescription(), toast.getTag(), true);
            } else {
                // With the updater setting off, the toast is marked shown and closed and then
                // saved, so it is used up without any UI.
                PresentationClient.getInstance().showToast(toast.getId());
                PresentationClient.getInstance().closeToast(toast.getId());
                PresentationClient.getInstance().saveData();
            }
        } else if ("presentation_app_market_download_update".equals(toast.getTag())) {
            if (PrefUtil.getKeyBoolean("app_updater_setting", false)) {
                new ParseMarketDownload().execute(toast);
            } else {
                PresentationClient.getInstance().showToast(toast.getId());
                PresentationClient.getInstance().closeToast(toast.getId());
                PresentationClient.getInstance().saveData();
            }
        } else if ("in_app_update_alone".equals(toast.getTag())) {
            PresentationUtil.showAppUpdateView(sMain, toast.getId(), toast.getDisplay(),
                    toast.getDescription(), toast.getTag(), false);
        } else {
            // Any other tag falls back to the generic startup dialog, which is drawn on sMain
            // rather than this.
            DialogUtil.showStartUpToastDialog(sMain, toast);
        }
    }


    /**
     * Clears the engine flag before onInit; the returned true is ignored by doCreate.
     */
    private boolean updateUIOnCreate() {
        mTEngineFailed =  false;
        onInit();
        return true;
    }

    private void updateStateOnResume() {
        // Cancels the back ad callbacks and the pending background finish, so returning within 30
        // s keeps the activity alive.
        BackOtsManager.getInst().removeCallbacks();
        mHandler.removeCallbacks(mRunGCOnInactive);

        // A one-shot request stored in preferences: it is cleared first and then the task is moved
        // to the background.
        if (PrefUtil.getKeyBoolean("app_should_be_background", false)) {
            PrefUtil.setKey("app_should_be_background", false);
            moveTaskToBack(true);
        }
    }

    /**
     * Stays true unless onNewIntent handles a recreate request.
     */
    private boolean mClearResWhenDestroy = true;

    @Override
    public void onFetchShelfBooksSuccess(){
        Log.d("MainActivity","---onFetchShelfBooksSuccess---");
        // 有新用户权益弹窗
        if (InterstitialManger.Companion.newInstance().showInterstitial()){
            InterstitialDialogFragment.Companion.newInstance().show(getSupportFragmentManager(),"InterstitialDialogFragment");
        }
    }

    @Override
    public void onLowMemory() {
        CustomLogUtil.keyEventLog(this, "onLowMemory");

        super.onLowMemory();
    }

    /**
     * Synchronized method. Only indices 0 to 3 map to a fragment class; any other index returns
     * without changing type or the visible fragment. For example, index 2 fetches
     * SortContainerFragment from slot 2, records click_sort, sets type to 2 and switches to it.
     */
    private synchronized void notifyViewChanged(int index) {
        if (mFragmentMap == null) {
            mFragmentMap = new HashMap<>();
        }

        BaseMvpFragment fragment = null;
        switch (index) {
            case 0:
                fragment = getFragment(0, ShelfContainerFragment.class);
                Stat.INSTANCE.record("path_kernel", "key_kernel", "click_shelf");
                break;
            case 1:
                fragment = getFragment(1, StoreContainerFragment.class);
                Stat.INSTANCE.record("path_kernel", "key_kernel", "click_store");
                break;
            case 2:
                fragment = getFragment(2, SortContainerFragment.class);
                Stat.INSTANCE.record("path_kernel", "key_kernel", "click_sort");
                break;
            case 3:
                fragment = getFragment(3, MineFragment.class);
                Stat.INSTANCE.record("path_kernel", "key_kernel", "click_mine");
                break;
            default:
                break;
        }

        if (fragment == null) {
            return;
        }

        type = index;
        fragment.setCurrentFragment(true);
        switchFragment(fragment);
    }

    /**
     * Fragments are kept alive and only hidden, so each tab keeps its state. A target that is not
     * yet added is added to container hp, and an existing one is shown. commitAllowingStateLoss
     * lets a switch run even after the state has been saved.
     */
    private void switchFragment(BaseMvpFragment targetFragment) {
        if (targetFragment == mTempFragment) {
            return;
        }
        if (!targetFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().hide(mTempFragment)
                    .add(R.id.hp, targetFragment).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().hide(mTempFragment).show(targetFragment)
                    .commitAllowingStateLoss();
        }
        mTempFragment = targetFragment;
    }

    private BaseMvpFragment getFragment(Integer index, Class clazz) {
        BaseMvpFragment fragment = null;
        if (mFragmentMap.containsKey(index)) {
            fragment = mFragmentMap.get(index);
        }
        // The class name is compared so that a slot holding a fragment of a different class is
        // replaced. Reflective creation needs a public no-argument constructor; if it throws, null
        // is stored and returned, and notifyViewChanged then leaves the current tab in place.
        if (fragment == null || !fragment.getClass().getName().equals(clazz.getName())) {
            fragment = null;
            try {
                fragment = (BaseMvpFragment) clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
            }
            mFragmentMap.put(index, fragment);
        }
        return fragment;
    }

    @Override
    public void onPersonProfileClick() {
        // do nothing
    }

}
