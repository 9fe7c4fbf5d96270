/*
 * Android service that works as a one-shot dispatcher: each onStartCommand handles one intent
 * action, then starts RService, stops itself and returns START_STICKY. Lock-screen actions decide
 * whether to show the lock screen from a type read from preferences, the USB state and charge
 * rules. Ad actions unwrap an inner intent from the extra named intent and pass it to one of three
 * receiver objects held in fields. onBind returns one of two AIDL stubs chosen by the bind action,
 * and the OEM stub reads and writes preferences with the caller's binder identity cleared.
 */
package com.daltedex.smartdialer;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.smartdialer.commercial.ots.HomeKeyReceiver;
import com.daltedex.smartdialer.commercial.ots.NetworkReceiver;
import com.daltedex.smartdialer.commercial.ots.ScreenReceiver;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenActivity;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenChargeUtil;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenEventCollector;
import com.daltedex.smartdialer.feeds.lockscreen.LockScreenUtil;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.model.PhoneNumber;
import com.daltedex.smartdialer.oem.IOemVoipBridgeInterface;
import com.daltedex.smartdialer.skin.IDialerSkin;
import com.daltedex.smartdialer.usage.StatConst;
import com.daltedex.smartdialer.utils.LoginUtil;
import com.daltedex.smartdialer.utils.NetworkUtil;

public class TService extends Service
{

    /**
     * Bind action that makes onBind return the skin stub.
     */
    public final static String ACTION_FROM_SKIN = "com.daltedex.smartdialer.action.action_from_skin";
    // 与OEM 之间的通信的关键字
    public final static String EXTRA_OUTGOING_NUMBER = "outgoing_number";
    public final static String EXTRA_INCOMING_NUMBER = "incoming_number";
    public final static String ACTION_OEM_OUTGOING_CALL = "com.daltedex.smartdialer.action.OEM_OUTGOING_CALL";
    public final static String ACTION_OEM_INCOMING_CALL = "com.daltedex.smartdialer.action.OEM_INCOMING_CALL";
    public final static String ACTION_OPEN_SCREENLOCK_GUIDE_ACTIVITY = "com.daltedex.smartdialer.action.ACTION_OPEN_SCREENLOCK_GUIDE_ACTIVITY";
    public final static String ACTION_OPEN_SCREENLOCK_ACTIVITY = "com.daltedex.smartdialer.action.ACTION_OPEN_SCREENLOCK_ACTIVITY";
    public final static String ACTION_OPEN_LOCKSCREEN = "com.daltedex.smartdialer.action.ACTION_OPEN_LOCKSCREEN";
    public final static String ACTION_CLOSE_SYSTEM_DIALOGS = "com.daltedex.smartdialer.action.CLOSE_SYSTEM_DIALOGS";

    /**
     * Preference key for the locally chosen lock screen type, read when
     * is_use_net_lock_screen_switch_key is false.
     */
    public final static String FATE_LOCK_SCREEN_TYPE_SP_KEY = "FATE_LOCK_SCREEN_TYPE_KEY";


    //从 OEM 跳转到拨号界面的 action
    private static final String ACTION_OEM_SYSTEM_DIAL_OPEN = "com.daltedex.smartdialer.action.OEM_SYSTEM_DIAL_OPEN";
    // 屏幕广告 action
    public static final String ACTION_ADS_SCREEN = "com.daltedex.smartdialer.action.ADS_SCREEN";
    // 网络广告监听 action
    public static final String ACTION_NETWORK_CHANGE = "com.daltedex.smartdialer.action.NETWORK_CHANGE";
    private static final String TAG = "TService";
    public static final String ACTION_FROM_VOIP = "action_from_voip";
    /**
     * Bind action that makes onBind return the OEM stub.
     */
    public static final String ACTION_FROM_OEM = "action_from_oem";
    public static final String ACTION_FROM_OEM_PLUGIN = "action_from_oem_plugin";

    private final IDialerSkin.Stub mSkinBinder = new IDialerSkin.Stub()
    {
        @Override
        public IBinder asBinder()
        {
            return null;
        }

        @Override
        public void setSkin(String packageName, String skinType) throws RemoteException
        {
            // Work inside the try runs under this app's identity instead of the remote caller's;
            // finally restores the caller's identity even if an exception is thrown.
            long ident = Binder.clearCallingIdentity();
            try
            {
            }
            finally
            {
                Binder.restoreCallingIdentity(ident);
            }

        }
    };

    /**
     * The stub's getters and setter wrap preference access in clear/restore calling identity, so
     * they run as this app rather than as the binding process.
     */
    private final IOemVoipBridgeInterface.Stub mOEMBinder = new IOemVoipBridgeInterface.Stub()
    {

        @Override
        public boolean inviteCall(String fromUserNumber, String toUserNumber) throws RemoteException
        {
            return false;
        }

        @Override
        public String getLoginNumber() throws RemoteException
        {
            long ident = Binder.clearCallingIdentity();
            try
            {
                // Returns an empty string when no account number is saved.
                return PrefEssentialUtil.getKeyString("touchpal_phonenumber_account", "");
            }
            finally
            {
                Binder.restoreCallingIdentity(ident);
            }

        }

        @Override
        public void launchLogin(String fromUserNumber) throws RemoteException
        {

        }

        @Override
        public long getRemainSecond() throws RemoteException
        {
            long ident = Binder.clearCallingIdentity();
            try
            {
                // Remaining seconds default to 0 when nothing is stored.
                return PrefUtil.getKeyLong("voip_ctop_remain_time", 0);
            }
            finally
            {
                Binder.restoreCallingIdentity(ident);
            }
        }

        @Override
        public void setLoginOEMNumber(String oemNumber) throws RemoteException
        {
            long ident = Binder.clearCallingIdentity();
            try
            {
                // Stored under a key separate from the app's own account number.
                PrefUtil.setKey("touchpal_phonenumber_oem_account", oemNumber);
            }
            finally
            {
                Binder.restoreCallingIdentity(ident);
            }
        }

        // Returns 0 only when logged in, connected, and the saved account number and fromPackage
        // are both non-empty and equal after normalization; every other case returns -1. Example:
        // an empty fromPackage gives -1 before any normalization.
        @Override
        public int getVoipEnableState(String fromPackage, String toPackage) throws RemoteException
        {
            long ident = Binder.clearCallingIdentity();

            try
            {
                if(!LoginUtil.isLogged())
                    return -1;
                if(NetworkUtil.getNetworkType() == NetworkUtil.NetworkType.TYPE_NO_CONNECTION)
                    return -1;

                String localNumber = PrefEssentialUtil.getKeyString("touchpal_phonenumber_account", "");
                if(TextUtils.isEmpty(localNumber) || TextUtils.isEmpty(fromPackage))
                    return -1;

                // Both sides go through PhoneNumber, so the comparison uses normalized forms, not
                // raw strings.
                String local = new PhoneNumber(localNumber).getNormalized();
                String to = new PhoneNumber(fromPackage).getNormalized();
                if(local.equals(to))
                    return 0;
                else
                    return -1;

            }
            finally
            {
                Binder.restoreCallingIdentity(ident);
            }
        }
    };

    /**
     * One receiver per forwarded ad action, created with the service and reused for every
     * forwarded intent; onReceive is called directly instead of through registration.
     */
    private final BroadcastReceiver mAdScreenReceiver = new ScreenReceiver();
    private final BroadcastReceiver mAdNetworkReceiver = new NetworkReceiver();
    private final BroadcastReceiver mAdHomeKeyReceiver = new HomeKeyReceiver();


    /**
     * Starts the lock screen only when the controller allows literature_lockscreen_show; the
     * decision is logged either way.
     */
    private void startLockScreenActivity(Context context)
    {
        boolean isOpened = Controller.canShow("literature_lockscreen_show");
        TLog.i("LockScreenWebViewUtil", "LockScreenActivity controller is open ??? " + isOpened);
        if(isOpened)
            LockScreenActivity.startActivity(context);
    }

    /**
     * Any action other than the OEM or skin action, including none, gets null, so the bind yields
     * no interface.
     */
    @Override
    public IBinder onBind(Intent intent)
    {
        final String action = intent.getAction();

        if (ACTION_FROM_OEM.equals(action))
        {
            return mOEMBinder;
        }
        else if (ACTION_FROM_SKIN.equals(action))
        {
            return mSkinBinder;
        }
        return null;

    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // initialize runs before setupEnvironment, and both get the application context.
        ModelManager.initialize(this.getApplicationContext());
        ModelManager.setupEnvironment(this.getApplicationContext());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        TLog.e(TService.class, "onDestroy");
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        TLog.e(TService.class, "onLowMemory");
    }

    /**
     * Handles at most one action per start; unmatched actions fall through to the common tail,
     * which starts RService, stops the service and returns START_STICKY.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        TLog.i("LALAqq", "onStartCommand");
        final Context context = getApplicationContext();
        // The system passes a null intent when it restarts a sticky service; in that case nothing
        // is dispatched and only RService is started.
        if (intent == null || context == null)
        {
            try
            {
                Intent intentRService = new Intent(context, RService.class);
                intentRService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startService(intentRService);
            }
            catch (Exception e)
            {
                TLog.e(TService.class, "start service fail with exception=[%s]", e.getMessage());
            }
            // Stopping right away keeps each start a single dispatch.
            stopSelf();
            return START_STICKY;
        }

        String action = intent.getAction();
        // 此action为  OEM 方启动时的 action
        if (ACTION_OEM_SYSTEM_DIAL_OPEN.equals(intent.getAction()))
        {
            TLog.i(TService.class, ACTION_OEM_SYSTEM_DIAL_OPEN);
        }
        else if (ACTION_OPEN_SCREENLOCK_ACTIVITY.equals(intent.getAction()))
        {
            // The network-delivered type is used unless is_use_net_lock_screen_switch_key is
            // false, in which case the locally stored type is used; both default to 0.
            int type;
            if (PrefUtil.getKeyBoolean("is_use_net_lock_screen_switch_key", true))
            {
                type = PrefUtil.getKeyInt("net_lock_screen_switch_key", 0);
            }
            else
            {
                type = PrefUtil.getKeyInt(FATE_LOCK_SCREEN_TYPE_SP_KEY, 0);
            }

            boolean isUSBConnected = LockScreenUtil.isUSBConnected(context);
            LockScreenEventCollector.recordWithRechargeInfo("alive", isUSBConnected);

            // Type 0 with USB shows the lock screen at once; type 0 without USB shows it only if
            // the charge rules are open and allow it; a negative type only logs; type 1 shows it
            // whatever the USB state; any other positive type does nothing.
            if (type == 0 && isUSBConnected)
            {//有USB的时候直接锁屏
                StatRecorder.record(StatConst.MATRIX_PATH, "lock_screen_send", 1);
                startLockScreenActivity(context);
            }
            else if (type == 0 && !isUSBConnected)
            {//断开USB，如果规则开，则检测相应的规则
                if (LockScreenChargeUtil.isOpen())
                {
                    if (LockScreenChargeUtil.canShow())
                    {//判断前提启动锁屏
                        StatRecorder.record(StatConst.MATRIX_PATH, "lock_screen_send", 1);
                        // Unlike the other branches, this starts the activity directly, without
                        // the literature_lockscreen_show controller check.
                        LockScreenActivity.startActivity(context);
                    }
                    LockScreenChargeUtil.addCount();//启动未启动都存储私有计数
                }
            }
            else if (type < 0)
            {
                TLog.i(LockScreenActivity.TAG, "net关闭锁屏广播");
            }
            else if (type == 1)
            {
                StatRecorder.record(StatConst.MATRIX_PATH, "lock_screen_send", 1);
                startLockScreenActivity(context);
            }
        }
        else if (ACTION_ADS_SCREEN.equals(intent.getAction()))
        {
            // The original broadcast arrives as the parcelable extra named intent; if it is
            // missing, nothing is forwarded.
            Intent iIntent = intent.getParcelableExtra("intent");
            if (iIntent != null)
            {
                mAdScreenReceiver.onReceive(getApplicationContext(), iIntent);
            }
        }
        else if (ACTION_NETWORK_CHANGE.equals(action))
        {
            Intent iIntent = intent.getParcelableExtra("intent");
            if (iIntent != null)
            {
                mAdNetworkReceiver.onReceive(getApplicationContext(), iIntent);
            }
        }
        else if (ACTION_CLOSE_SYSTEM_DIALOGS.equals(action))
        {
            Intent iIntent = intent.getParcelableExtra("intent");
            if (iIntent != null)
            {
                mAdHomeKeyReceiver.onReceive(getApplicationContext(), iIntent);
            }
        }
        else if (ACTION_OPEN_SCREENLOCK_GUIDE_ACTIVITY.equals(action))
        {
            // The open and foreground checks run twice with an event recorded between them, and
            // the lock screen starts only if both pass the second time as well.
            LockScreenEventCollector.recordWithType("all_user_connect_power");
            boolean isOpen = LockScreenUtil.isOpen();
            boolean isForeground = LockScreenUtil.isLockScreenForeground(context);
            if (isOpen && isForeground)
            {
                LockScreenEventCollector.recordWithType("native lock_screen_connect_power_alive");
                isOpen = LockScreenUtil.isOpen();
                isForeground = LockScreenUtil.isLockScreenForeground(context);
                if (isOpen && isForeground)
                {
                    startLockScreenActivity(context);
                    LockScreenEventCollector.recordWithType("native lock_screen_connect_power_alive");
                }
            }
        }
        else if (ACTION_OPEN_LOCKSCREEN.equals(action))
        {
        }
        // Runs after every dispatched or unmatched action; a failure to start RService is only
        // logged, so the service still stops itself.
        try
        {
            TLog.i(TService.class, "looop log.setup Rservice");
            Intent intentRService = new Intent(context, RService.class);
            intentRService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startService(intentRService);
        }
        catch (Exception e)
        {
            TLog.e(TService.class, "start service fail with exception=[%s]", e.getMessage());
        }

        stopSelf();
        return START_STICKY;
    }

}
