/*
 * Places an outgoing call by running a fixed pipeline of tasks on a TPipelineExecutor that is
 * built once per CallMaker. A Builder gathers the number, flag bits, SIM slot and listener. The
 * first task normalizes the slot, the second diverts emergency numbers to an emergency dialer, and
 * the third may rewrite the number when the abroad flag is set. The pipeline callback then dials
 * through TPTelephonyManager unless a task cleared mNeedCall, and reports the outcome once to the
 * listener. The task closures share and mutate the mTargetNumber, mTargetSlot, mFlag and mNeedCall
 * fields.
 */
package com.daltedex.smartdialer.telephony;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.TPipelineExecutor;
import com.daltedex.dialer.base.baseutil.thread.TPipelineTask;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.listener.BalloonLauncher;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.model.PhoneNumber;
import com.daltedex.smartdialer.model.message.BaseMessage;
import com.daltedex.smartdialer.tools.DataSender;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.FormatterUtil;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.daltedex.smartdialer.utils.OSUtil;
import com.daltedex.smartdialer.widget.TDialog;
import com.fairy.novel.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

public class CallMaker implements Observer {
    private static final String TAG = "CallMaker";

    private final static String EXTRA_INTENT_EMERGENCY_CALL = "com.daltedex.smartdialer_oem.emergency.call";

    /**
     * Each FLAG_ constant is a distinct power of two. Callers OR them into one int, and the checks
     * below test a single bit with &.
     */
    public static final int FLAG_CALL_MOCK_MODE = 16;

    /**
     * 当FLAG_CALL_TEST_MODE标志设置时，CallMaker不会弹窗
     */
    public static final int FLAG_CALL_TEST_MODE = 4;

    public static final int FLAG_CALL_NEED_CONFIRM = 2;

    public static final int FLAG_CAN_MAKE_FREE_CALL = 128;

    public static final int FLAG_DISABLE_FREE_CALL_AT_ABROAD = 256;

    public static final int FLAG_RECOMMEND_FREE_CALL_AT_ABROAD = 512;

    public static final int FLAG_CALL_DEFAULT = 0;
    private boolean mShouldShowIPAssistDialog;
    private String mTargetNormalizedNumber;

    /**
     * onRequestSent is invoked through notifyListener exactly once per pipeline run, either on
     * completion or on cancel.
     */
    public interface IDoCallListener {
        void onRequestSent(String number, boolean success);

        void handleCreatedDialog(TDialog dialog);
    }

    public static class Builder {
        private final String mTargetNumber;
        private final Context mCtx;
        private final int mFlag;
        private String mTargetName = null;
        /**
         * The default SIM is read from TPTelephonyManager when the Builder is created, not when
         * the call is placed.
         */
        private int mTargetSlot = TPTelephonyManager.getInstance().getDefaultSimCard();
        private int mPreferSlot = 0;
        private IDoCallListener mListener = null;
        private Long mContactId = null;
        private String mTargetNormalizedNumber = null;
        private int mDialType = 0;
        private boolean mDirectCallFromPhonePad = false;
        private boolean mClickCalllogItem = false;

        public Builder(Context ctx, String target, int flag) {
            mCtx = ctx;
            // The number is cleaned here once, so every later task and directlyCall work on the
            // cleaned form.
            mTargetNumber = FormatterUtil.makeNumberClean(target);
            mFlag = flag;
        }

        public CallMaker build() {
            return new CallMaker(this);
        }

        public Builder clickCalllogItem(boolean clickCalllogItem) {
            mClickCalllogItem = clickCalllogItem;
            return this;
        }

        public Builder contactId(Long contactId) {
            mContactId = contactId;
            return this;
        }

        public Builder dialType(int dialType) {
            mDialType = dialType;
            return this;
        }

        public Builder directCallFromPhonePad(boolean directCallFromPhonePad) {
            mDirectCallFromPhonePad = directCallFromPhonePad;
            return this;
        }

        public Builder doCallListener(IDoCallListener l) {
            mListener = l;
            return this;
        }

        public Builder preferSlot(int preferSlot) {
            mPreferSlot = preferSlot;
            return this;
        }

        public Builder targetName(String targetName) {
            mTargetName = targetName;
            return this;
        }

        public Builder targetNormalizedNumber(String targetNormalizedNumber) {
            mTargetNormalizedNumber = targetNormalizedNumber;
            return this;
        }

        public Builder targetSlot(int targetSlot) {
            mTargetSlot = targetSlot;
            return this;
        }
    }

    public Context mCtx = null;
    private IDoCallListener mListener;
    private String mTargetNumber;
    private String mCurrentCallNumber = "";
    private int mTargetSlot;
    private int mFlag;
    private int mDialType;
    private boolean mDirectCallFromPhonePad;
    private boolean mClickCalllogItem;
    private TPipelineExecutor mCallExecutor;

    private CallMaker(Builder builder) {
        mCtx = builder.mCtx;
        mTargetNumber = builder.mTargetNumber;
        mTargetSlot = builder.mTargetSlot;
        mListener = builder.mListener;
        mFlag = builder.mFlag;
        mTargetNormalizedNumber = builder.mTargetNormalizedNumber;
        mDialType = builder.mDialType;
        mDirectCallFromPhonePad = builder.mDirectCallFromPhonePad;
        mClickCalllogItem = builder.mClickCalllogItem;

        // Task order matters: the slot is fixed before anything else, emergency numbers are
        // diverted before the abroad check could add a +86 prefix, and the callback runs only
        // after all tasks.
        @SuppressWarnings("Convert2Diamond") ArrayList<TPipelineTask> tasks = new ArrayList<TPipelineTask>();
        tasks.add(createSlotCheckTask());
        tasks.add(createEmergentCallTask());
        tasks.add(createCheckChinaNumberIfAbroadTask());
        TPipelineExecutor.TPipelineCallback callback = createCallback();
        mCallExecutor = new TPipelineExecutor(tasks, callback);
    }

    private boolean isTestMode() {
        // Any nonzero result of the mask means the bit is set, so adding other flags to mFlag does
        // not affect this test.
        return (mFlag & FLAG_CALL_TEST_MODE) > 0;
    }

    private boolean isMockMode() {
        return (mFlag & FLAG_CALL_MOCK_MODE) > 0;
    }

    public boolean canTryC2C(String number) {
        // The result depends only on the FLAG_CAN_MAKE_FREE_CALL bit, which the abroad dialog's
        // negative button can clear during the pipeline.
        return (mFlag & FLAG_CAN_MAKE_FREE_CALL) > 0;
    }

    private TPipelineTask createEmergentCallTask() {
        @SuppressWarnings("Convert2Diamond") TPipelineTask emergentCallTask = new TPipelineTask() {

            /**
             * 先尝试交给OEM紧急呼叫界面，否则交给系统拨号器拨打紧急号码
             * @param number 紧急号码
             * @return 是否成功启动
             */
            private boolean handleEmergencyNumber(final String number) {
                Intent intent = new Intent(EXTRA_INTENT_EMERGENCY_CALL);
                // The extra "number" is attached only after an activity is known to resolve the
                // custom action.
                if (IntentUtil.hasActivityResolver(intent)) {
                    intent.putExtra("number", number);
                    return IntentUtil.startIntent(intent, 0);
                }
                Intent callButtonIntent = new Intent();
                callButtonIntent.setAction(Intent.ACTION_CALL_BUTTON);
                // MATCH_DEFAULT_ONLY limits the scan to activities that accept a default-category
                // intent.
                List<ResolveInfo> activityInfos = mCtx.getPackageManager().queryIntentActivities(callButtonIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo info : activityInfos) {
                    String pkgname = info.activityInfo.packageName;
                    String name = info.activityInfo.name;
                    // Matching is by prefix of the activity class name, and the first match in
                    // resolver order wins.
                    if (name.startsWith("com.android") || name.startsWith("com.yulong.android.contacts.dial")
                            || name.startsWith("com.sonyericsson") || name.startsWith("com.lenovo")
                            || name.startsWith("com.google.android") || name.startsWith("com.htc")
                            || name.startsWith("com.lewa") || name.startsWith("com.yunos")) {
                        Intent intentDial = new Intent();
                        intentDial.setComponent(new ComponentName(pkgname, name));
                        // ACTION_DIAL only opens the dialer with the tel: number filled in. The
                        // user still confirms the emergency call there.
                        intentDial.setAction(Intent.ACTION_DIAL);
                        intentDial.setData(Uri.fromParts("tel", number, null));
                        return IntentUtil.startIntent(intentDial, 0);
                    }
                }
                // Reached when no activity resolves the custom action and no listed activity
                // handles ACTION_CALL_BUTTON.
                return false;
            }

            @Override
            public boolean shouldExecute() {
                return PhoneNumberUtils.isEmergencyNumber(mTargetNumber);
            }

            @Override
            public void onExecute() {
                // Clearing mNeedCall stops the final callback from also placing a normal call. In
                // test mode, onComplete then reports false.
                mNeedCall = false;
                mResult = handleEmergencyNumber(mTargetNumber);
                if (!mResult) {
                    // In test mode no dialog is shown, so the pipeline is cancelled at once.
                    if (isTestMode()) {
                        cancel();
                        return;
                    }
                    // Outside test mode the pipeline stays pending until the user presses the
                    // positive button, which dismisses the dialog and cancels the pipeline.
                    final TDialog dialog = TDialog.getDefaultDialog(mCtx, 1, R.string.me, R.string.n0);
                    dialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            cancel();
                        }
                    });
                    showDialog(dialog);
                } else {
                    // On success mResult is already true, so onComplete forwards true to the
                    // listener without dialing.
                    complete();
                }
            }
        };
        return emergentCallTask;
    }

    private TPipelineTask createCheckChinaNumberIfAbroadTask() {
        @SuppressWarnings("Convert2Diamond") TPipelineTask checkChinaNumberIfAbroadTask = new TPipelineTask() {
            private static final String CHINA_MOBILE_PREFIX = "+86";
            private static final String SIGN_PLUS = "+";

            /**
             * 国家是否被明确指定了
             * @param number 输入号码
             */
            private boolean isCountrySpecified(String number) {
                if (TextUtils.isEmpty(number)) {
                    return false;
                }
                // A leading "+" is taken as an explicit country code without normalizing.
                if (number.startsWith(SIGN_PLUS)) {
                    return true;
                }
                // Otherwise the country counts as specified when normalization changed the digits
                // enough that the raw input is no longer a substring of the result.
                PhoneNumber phoneNumber = new PhoneNumber(number, true);
                return !phoneNumber.getNormalized().contains(number);
            }

            private boolean isCountrySpecifiedAsChina(String number) {
                if (!isCountrySpecified(number)) {
                    return false;
                }
                PhoneNumber phoneNumber = new PhoneNumber(number, false);
                // A second parse with the flag false supplies the normalized form that is checked
                // for the +86 prefix.
                return phoneNumber.getNormalized().startsWith(CHINA_MOBILE_PREFIX);
            }

            @Override
            public boolean shouldExecute() {
                // A stored preference set to true skips the check entirely.
                if (PrefUtil.getKeyBoolean("not_china_when_installed", false)) {
                    return false;
                }
                // The test requires the whole FLAG_DISABLE_FREE_CALL_AT_ABROAD bit to be present
                // in mFlag.
                boolean abroad = (mFlag & FLAG_DISABLE_FREE_CALL_AT_ABROAD) == FLAG_DISABLE_FREE_CALL_AT_ABROAD;
                if (!abroad) {
                    // The log only reports whether a secret string is stored. It does not
                    // influence the return value.
                    TLog.d(TAG, "check china, middle, voipBond = " + !TextUtils.isEmpty(PrefEssentialUtil.getKeyString("seattle_tp_secret", null)));
                    return false;
                }

                // On the abroad branch the target number is rewritten to its CN-normalized form.
                // This method returns false on every path.
                mTargetNumber = new PhoneNumber(mTargetNumber, false).getCNNormalized();
                return false;
            }

            @Override
            public void onExecute() {
                // Both buttons dismiss the dialog and call moveOn, so the pipeline continues
                // whichever choice is made, with the number adjusted to match.
                final TDialog dialog = TDialog.getDefaultDialog(mCtx, 2, R.string.la, R.string.l_);
                dialog.setPositiveBtnText(R.string.lc);
                dialog.setNegativeBtnText(R.string.lb);

                dialog.setOnNegativeBtnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                                // The negative choice drops the free-call and confirm bits and
                                // turns off the IP-assist dialog before the number is dialed
                                // locally.
                                mFlag &= ~FLAG_CAN_MAKE_FREE_CALL;
                                mFlag &= ~FLAG_CALL_NEED_CONFIRM;
                                mShouldShowIPAssistDialog = false;

                                // Strips a leading "+86". For example, "+8613800000000" becomes
                                // "13800000000". Numbers without the prefix are left alone.
                                if (null != mTargetNumber && mTargetNumber.startsWith(CHINA_MOBILE_PREFIX)) {
                                    mTargetNumber = mTargetNumber.substring(CHINA_MOBILE_PREFIX.length());
                                }

                                moveOn();
                            }
                        });
                dialog.setOnPositiveBtnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();

                                try {
                                    PhoneNumber phoneNumber = new PhoneNumber(mTargetNumber, false);
                                    String normalized = phoneNumber.getCNNormalized();
                                    // If the CN-normalized form already starts with +86 it is used
                                    // as is. Otherwise "+86" is prepended to the current number,
                                    // so "13800000000" becomes "+8613800000000". A null normalized
                                    // form leaves the number unchanged.
                                    if (null != normalized) {
                                        if (normalized.startsWith(CHINA_MOBILE_PREFIX)) {
                                            mTargetNumber = normalized;
                                        } else {
                                            mTargetNumber = CHINA_MOBILE_PREFIX + mTargetNumber;
                                        }
                                    }
                                } catch (NullPointerException e) {
                                    // A NullPointerException while parsing is logged and the
                                    // number stays unchanged, so moveOn still runs.
                                    TLog.printStackTrace(e);
                                }

                                moveOn();
                            }
                        });
                showDialog(dialog);
            }
        };
        return checkChinaNumberIfAbroadTask;
    }

    private TPipelineExecutor.TPipelineCallback createCallback() {
        @SuppressWarnings("Convert2Diamond") TPipelineExecutor.TPipelineCallback callback = new TPipelineExecutor.TPipelineCallback() {
            @Override
            public void onComplete() {
                // In test mode nothing is dialed. The reported result is whether a call would have
                // been placed, which is false after the emergency task cleared mNeedCall.
                if (isTestMode()) {
                    mResult = mNeedCall;
                } else if (mNeedCall) {
                    // The "call_activated" key makes the activation record happen only on the
                    // first real call placed through this path.
                    if (!PrefUtil.getKeyBoolean("call_activated", false)) {
                        PrefUtil.setKey("call_activated", true);
                        DataSender.saveObject("COMMAND_EFFECTIVE_ACTIVATE", false);
                    }
                    mResult = directlyCall(mTargetNumber, mTargetSlot);
                }
                // The listener hears the possibly rewritten number, not the one the Builder
                // received.
                notifyListener(mTargetNumber, mResult, mListener);
                cleanUp();
            }

            @Override
            public void onCancel() {
                notifyListener(mTargetNumber, false, mListener);
                cleanUp();
            }

            private void cleanUp() {
                // Dropping the listener releases the caller, and notifyListener's null check makes
                // any later report a no-op.
                mListener = null;
            }
        };
        return callback;
    }

    private TPipelineTask createSlotCheckTask() {
        @SuppressWarnings("Convert2Diamond") TPipelineTask slotCheckTask = new TPipelineTask() {

            @Override
            protected void onExecute() {
                TPTelephonyManager manager = TPTelephonyManager.getInstance();
                // Because && binds tighter than ||, the slot becomes 1 when it is 0 or 2 on a
                // single-SIM phone, or whenever it is 3. For example, slot 2 on a single-SIM phone
                // becomes 1, and slot 2 on a dual-SIM phone stays 2.
                if ((mTargetSlot == 0 || mTargetSlot == 2) && (!manager.isDualSimPhone())
                        || mTargetSlot == 3) {
                    mTargetSlot = 1;
                }
                moveOn();
            }
        };
        return slotCheckTask;
    }

    /**
     * These fields are shared by every task and by the callback. mNeedCall starts true and is only
     * cleared by the emergency task.
     */
    private boolean mNeedCall = true;
    private TDialog mCurrentDialog = null;
    private boolean mResult = false;

    /**
     * 直接拨打电话
     *
     * @return 拨号结果
     */
    public boolean directlyCall(String dialNumber, int targetSlot) {
        // Every slot other than 2 collapses to 1, so the telephony layer only ever sees 1 or 2.
        if (targetSlot != 2) {
            targetSlot = 1;
        }

        // With the reverse preference set, the two slots swap. For example, a requested 0 becomes
        // 1 and then 2.
        if (PrefUtil.getKeyBoolean("dualsim_reverse_callslot", false)) {
            if (targetSlot == 2) {
                targetSlot = 1;
            } else {
                targetSlot = 2;
            }
        }

        StatRecorder.record("path_make_call", "call_type", "normal");
        boolean result = false;
        try {
            result = TPTelephonyManager.getInstance().doCall(dialNumber, targetSlot);

            long currentTime = System.currentTimeMillis();

            // The call counter is incremented on every successful doCall return, whether or not
            // the call itself succeeded.
            int callCountAccu = PrefUtil.getKeyInt("call_count_accumulation", 0);
            PrefUtil.setKey("call_count_accumulation", callCountAccu + 1);
            long lastTime = PrefUtil.getKeyLong("last_time_upload_call_count", 0);
            // 24 * 3600 * 1000 is 86,400,000 ms and fits in an int. The timestamp is refreshed
            // only when more than a day has passed since the last stored value.
            if (currentTime - lastTime > 24 * 3600 * 1000) {
                PrefUtil.setKey("last_time_upload_call_count", currentTime);
            }

            // The security-dialog check runs only when getReadySim reports a nonzero value.
            if (TPTelephonyManager.getInstance().getReadySim() != 0) {
                shouldShowDialSercurityDialog();
            }
        } catch (SecurityException e) {
            // A SecurityException from doCall is only logged. result stays false, and the counter
            // updates after doCall are skipped.
            TLog.d("Robin", "SecurityException");
        }
        return result;
    }

    public void doCall() {
        // Starts the pipeline built in the constructor. The result arrives later through the
        // listener, not as a return value.
        mCallExecutor.execute();
    }

    public String getCurrentCallNumber() {
        return mCurrentCallNumber;
    }

    private void jumpToCommercialUrl(String pkgName, String url, String title) {
        // pkgName is not read. The url opens in the app's own web page activity.
        Intent intent = IntentUtil.viewLinkInOurWebPage(url, title, true, false, false);
        mCtx.startActivity(intent);
    }

    private boolean laterThanNextCheckTime() {
        long pref_set_time = PrefUtil.getKeyLong("ask_dial_sercurity_time", 0);
        // A stored value of 0 means no time was ever saved, which counts as due.
        if (pref_set_time == 0) {
            return true;
        }

        // Fixed-width yyyyMMdd strings compare lexicographically in calendar order, so string
        // comparison decides which day is earlier.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Both the stored time and the current time are formatted in GMT+8.
        TimeZone beijingZone = TimeZone.getTimeZone("GMT+8");
        format.setTimeZone(beijingZone);
        String prefTimeStr = format.format(new Date(pref_set_time));

        String currentTimeStr = format.format(new Date(System.currentTimeMillis()));
        // Returns false only when today is before the stored day. The same day or any later day
        // returns true.
        if (currentTimeStr.compareTo(prefTimeStr) < 0) {
            return false;
        } else {
            return true;
        }
    }

    private void notifyListener(String number, boolean success, IDoCallListener l) {
        if (success) {
            // The bus message is posted only on success. The listener is told either way.
            RxBus.getIns().post(new BaseMessage(1525));
        }

        if (null != l) {
            l.onRequestSent(number, success);
        }
    }

    private void showDialog(TDialog dialog) {
        if (!isTestMode()) {
            // mCurrentDialog is tracked only for dialogs actually shown, so update can dismiss it
            // when the activity is destroyed.
            mCurrentDialog = dialog;
            dialog.show();
        }
    }

    private void shouldShowDialSercurityDialog() {
        // Runs only when OSUtil reports one of the three checked system versions.
        if (!OSUtil.isMiuiV6() && !OSUtil.isMiuiV7() && !OSUtil.isMiuiV8())
            return;

        // Once "has_shown_dial_security_dlg" is true, no further check is scheduled.
        boolean show = PrefUtil.getKeyBoolean("has_shown_dial_security_dlg", false);
        if (!show) {
            // The check is posted to the UI thread with a delay of 500, giving the system call
            // screen time to reach the top.
            UiThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    String topPackage;
                    // API 20 and above compare a package name, while older versions compare the
                    // top activity's class name.
                    if (Build.VERSION.SDK_INT >= 20) {
                        topPackage = BalloonLauncher.getTopPackagesInLollipop();
                    } else {
                        topPackage = BalloonLauncher.getTopActivityPreLollipop();
                    }

                    if (Build.VERSION.SDK_INT < 20 && "com.android.phone.OutgoingCallBroadcaster".equals(topPackage)
                            || Build.VERSION.SDK_INT >= 20 && "com.android.phone".equals(topPackage)) {
                        ActivityManager activityManager =
                                (ActivityManager) ModelManager.getContext().getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                        boolean isForeground = false;
                        // The app counts as foreground only if its process is found at
                        // IMPORTANCE_VISIBLE. The first match ends the scan.
                        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                                if (appProcess.processName.equals("com.daltedex.smartdialer")) {
                                    isForeground = true;
                                    break;
                                }
                            }
                        }
                        // The flag is set true only when the app is visible and the stored day has
                        // been reached. If the call screen was not on top, the preference is left
                        // untouched.
                        if (isForeground) {
                            if (laterThanNextCheckTime()) {
                                PrefUtil.setKey("should_show_dial_sercurity_dlg", true);
                            } else {
                                PrefUtil.setKey("should_show_dial_sercurity_dlg", false);
                            }
                        } else {
                            PrefUtil.setKey("should_show_dial_sercurity_dlg", false);
                        }
                    }
                }
            }, 500);
        }
    }

    @Override
    public void update(Observable o, Object data) {
        // Only the exact string "activity_status_on_destroy" triggers a dismissal. The instanceof
        // test already excludes null, and other notifications are ignored.
        if (data != null && data instanceof String && "activity_status_on_destroy".equals(data)) {
            if (mCurrentDialog != null && mCurrentDialog.isShowing()) {
                mCurrentDialog.dismiss();
                mCurrentDialog = null;
            }
        }
    }
}
