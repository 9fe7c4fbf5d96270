/*
 * Implements the telephony interface for two-SIM devices by calling per-SIM telephony methods
 * through reflection. Each query names a method key. DualSimTelephonySimInfo stores a chain string
 * for that key, and the detector rebuilds the chain when it is empty or flagged. The chain is then
 * narrowed to one slot and run by DualSimMethodInvoker with that slot's real index or subscription
 * id. A bad chain yields a per-method default and schedules a rescan, which clears the stored
 * chain and excludes the failed one. Callers pass abstract slot ids, where 2 means the second SIM
 * and any other value the first. The info object is repacked into one preference key after its
 * updates.
 */
package com.daltedex.smartdialer.telephony;

import android.content.Context;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.model.ModelManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class DualSimTelephony implements ITelephony {

    private static final String TAG = "DualSim-DualSimTelephony";
    private DualSimDetector detector;
    private DualSimMethodInvoker invoker;
    /**
     * This instance's own copy of the SIM info. Its method-chain fields are read and rewritten by
     * key through reflection, and each rewrite is repacked into preferences.
     */
    private DualSimTelephonySimInfo mInfo;
    /**
     * Telephony service objects fetched once at construction. They are handed to the detector
     * whenever a method chain has to be rebuilt.
     */
    private List<Pair<String, Object>> tmServices;
    private Context mAppContext;
    private boolean firstSet = true;

    public DualSimTelephony(final Context context, DualSimInfo info, DualSimDetector detector) {
        mInfo = new DualSimTelephonySimInfo(info);
        mAppContext = context;
        this.detector = detector;
        this.invoker = new DualSimMethodInvoker(context, detector);
        this.tmServices = detector.getTelephonyServicesReflectively(context);
    }

    /*
     * Invokes the stored method chain for the given key, passing the slot or subscription id,
     * and falls back to the default value when the chain is invalid or the call fails.
     */
    private <T> T execProxy(String methodKey, int slotId, T defaultValue, boolean hasSubscriptionArg, Object... args) {
        String methodChain = getRealMethodChain(methodKey, slotId, hasSubscriptionArg);
        String[] parts = methodChain.split("\\|");
        // A chain must have exactly three '|'-separated parts. Anything else returns the default
        // and schedules a rescan, including the empty chain returned for an unknown key.
        if (methodChain.isEmpty() || parts.length != 3) {
            TLog.d(TAG, "method chain (" + methodChain + ") is invalid, returns default value");
            setRescanForMethod(methodKey, methodChain);
            return defaultValue;
        }

        int subId = -1;
        // A trailing '<key>' on the third part names which id the target takes. For example,
        // 'x|y|getSimState<subscriber>' gives the key 'subscriber' and the chain
        // 'x|y|getSimState', so the suffix never reaches the invoker.
        boolean needSubId = parts[2].contains("<");

        if (needSubId) {
            int index = methodChain.lastIndexOf('<');
            String subIdKey = methodChain.substring(index + 1, methodChain.length() - 1);
            methodChain = methodChain.substring(0, index);
            // Any key other than 'subscriber' means the real slot index is passed.
            if (subIdKey.equalsIgnoreCase("subscriber")) {
                subId = getSubscriberId(slotId);
                // -1 means no subscription is known for this slot. The default is returned without
                // invoking anything or scheduling a rescan.
                if (subId == -1) return defaultValue;
            } else {
                subId = getRealSlot(slotId);
            }
        } else {
            // Without a suffix, the id kind is inferred from the method name. Names containing
            // 'subscriber' or 'subscription', in any case, get the subscription id; all others get
            // the real slot.
            if (parts[2].toLowerCase(Locale.ENGLISH).contains("subscriber")
                    || parts[2].toLowerCase(Locale.ENGLISH).contains("subscription")) {
                subId = getSubscriberId(slotId);
                if (subId == -1) return defaultValue;
            } else {
                subId = getRealSlot(slotId);
            }
        }

        Object[] invoke_args;
        // With no extra arguments, the id is the only argument.
        if (args.length == 0) {
            invoke_args = new Object[] {subId};
        } else {
            List<Object> list = new ArrayList<>(Arrays.asList(args));
            list.add(subId);
            list.add(0, subId);
            invoke_args = list.toArray(new Object[list.size()]);
        }

        try {
            Object res = invoker.invokeMethodChain(methodChain, invoke_args);

            try {
                // A null result falls through to the logged default.
                if (res != null) {
                    TLog.d(TAG, String.format(Locale.ENGLISH, "%s(%s)->%s", methodKey, slotId, res));
                    // Primitive defaults are boxed, so an int default casts the result to Integer.
                    // A result of any other type lands in the ClassCastException branch.
                    return (T) defaultValue.getClass().cast(res);
                }
            } catch (ClassCastException e) {
                // A result of the wrong type is handled as a bad chain: the chain is cleared and
                // excluded from the next detection. The excluded string is the chain with any
                // '<key>' suffix already removed.
                setRescanForMethod(methodKey, methodChain);
                TLog.e(TAG, "mismatched type: " + res.getClass().getName() + " -> " + defaultValue.getClass().getName());
            }
        } catch (InvokeException e) {
            // Invocation errors are only logged. Unlike invalid or mistyped chains, they do not
            // trigger a rescan.
            TLog.printStackTrace(e);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
        TLog.w(TAG, String.format(Locale.ENGLISH, "%s(%s)->%s", methodKey, slotId, defaultValue));
        return defaultValue;
    }

    /**
     * Returns the stored chain for the key, rebuilding it first when it is empty or the detector
     * flags the key, then selects this slot's variant. Keys with no chain field give an empty
     * string.
     */
    private String getRealMethodChain(String methodKey, int slotId, boolean hasSubIdArg) {
        String methodChain = "";
        if (mInfo.isMethodExists(methodKey)) {
            try {
                String storedChain = mInfo.getMethodValue(methodKey);
                boolean shouldUpdateMethodChain = detector.shouldUpdateMethodChain(methodKey);
                // Either flag forces a rebuild, but only the chain-update flag is cleared here.
                // The rebuilt chain is persisted at once through updateMethodValue.
                if (storedChain.isEmpty() || detector.shouldUpdateParamIdForMethod(methodKey)
                        || shouldUpdateMethodChain) {
                    storedChain = detector.getMethodChain(methodKey, tmServices, hasSubIdArg);
                    mInfo.updateMethodValue(methodKey, storedChain);
                    if (shouldUpdateMethodChain) {
                        detector.setUpdateMethodChain(methodKey, false);
                    }
                }
                methodChain = storedChain;
            } catch (IllegalAccessException e) {
                // If reflection fails, methodChain stays empty and execProxy treats it as invalid.
                TLog.printStackTrace(e);
            }

            // A comma marks per-slot alternatives in the first part, before any '#'. For example,
            // 'A,B#p|c|m' becomes 'B#p|c|m' for slotId 2 and 'A#p|c|m' for slotId 1.
            if (methodChain.contains(",")) {
                String[] parts = methodChain.split("\\|");
                String[] params = parts[0].split("#");

                String[] values = params[0].split(",");
                String value;
                if (values.length == 2) {
                    // Only slotId 2 takes the second value; every other slotId takes the first.
                    if (slotId == 2) {
                        value = values[1];
                    } else {
                        value = values[0];
                    }
                } else {
                    value = values[0];
                }

                if (params.length == 2) {
                    methodChain = value + "#" + params[1] + "|" + parts[1] + "|" + parts[2];
                } else {
                    methodChain = value + "|" + parts[1] + "|" + parts[2];
                }
            }
        }
        return methodChain;
    }

    /**
     * Clears the stored chain so the next call rebuilds it and asks the detector to rescan the
     * key. When the failed chain is not empty, it is also excluded from later detection.
     */
    private void setRescanForMethod(String methodKey, String method) {
        try {
            mInfo.updateMethodValue(methodKey, "");
        } catch (IllegalAccessException e) {
            TLog.printStackTrace(e);
        }
        detector.setRescanForMethod(methodKey);
        if (!method.isEmpty()) {
            detector.addToExcludedForMethod(methodKey, method);
        }

    }

    @Override
    public void addListener() {

    }

    @Override
    public boolean doCall(String number, int slotId) {
        // The name of the call-making strategy stored in the info is passed through to
        // DualSimCallMaker.
        return DualSimCallMaker.doCall(mInfo.callMaker, mAppContext, number, slotId);
    }

    @Override
    public boolean endCall(int slotId) {
        // Unlike the other queries, endCall's chain is detected without expecting a subscription
        // argument.
        return execProxy("endCall", slotId, false, false);
    }

    @Override
    public boolean isDualSimPhone() {
        return true;
    }

    /*
     * This method returns the abstract slot index, 1 for sim1 and 2 for sim2.
     */
    public final int getAbstractSimId(String simId) {
        // An unknown id maps to 2 while the second stored id is empty, and to 1 otherwise. For
        // example, with stored ids 'a' and '', any id except 'a' gives 2.
        if (mInfo.simIdOne.equals(simId)) {
            return 1;
        } else if (mInfo.simIdTwo.equals(simId) || mInfo.simIdTwo.isEmpty()) {
            return 2;
        }
        return 1;
    }

    /*
     * This method returns 1/2 to abstract slot index, 1 for sim1 and 2 for sim2
     */
    public final int getAbstractSlotIndex(int slotdId) {
        // Only a match with the second real slot yields 2; every other index, including unknown
        // ones, yields 1.
        if (mInfo.slotTwo == slotdId) {
            return 2;
        }
        return 1;
    }

    @Override
    public Uri getCallLogUri() {
        return Uri.parse(mInfo.callLogUriString);
    }

    /*
     * If slotId==1 returns state of sim1 else returns state of sim2
     */
    @Override
    public int getCallState(int slotId) {
        return execProxy("getCallState", slotId, TelephonyManager.CALL_STATE_IDLE, true);
    }

    public final String getDualSimCalllogColumnName() {
        return mInfo.callLogColumnName;
    }

    /*
     * If slotId==1 returns phone number of sim1 else returns phone number of sim2
     */
    @Override
    public String getLine1Number(int slotId) {
        return execProxy("getLine1Number", slotId, "", true);
    }

    @Override
    public String getNetworkCountryIso(int slotId) {
        return execProxy("getNetworkCountryIso", slotId, "", true);
    }

    @Override
    public String getNetworkOperator(int slotId) {
        return execProxy("getNetworkOperator", slotId, "", true);
    }

    @Override
    public String getNetworkOperatorName(int slotId) {
        return execProxy("getNetworkOperatorName", slotId, "", true);
    }

    @Override
    public int getNetworkType(int slotId) {
        return execProxy("getNetworkType", slotId, TelephonyManager.NETWORK_TYPE_UNKNOWN, true);
    }

    public String getPackedDualSimInfo() {
        return mInfo.pack();
    }

    @Override
    public int getPhoneType(int slotId) {
        return execProxy("getPhoneType", slotId, TelephonyManager.PHONE_TYPE_NONE, true);
    }

    /*
     * If sim in slot1 is ready, then val bit sets to 1 which
     * is got by 1 << 0. If sim in slot2 is ready, then val bit
     * sets to 1 << 1. So that sim in slot1 is ready and sim2 is absent, val should be set to 1.
     * If both of the two sims are ready, val should be 1 <<0 + 1 << 1.
     */
    @Override
    public int getReadySim() {
        int val = 0;
        // For example, only the second SIM ready gives 2, both ready give 3, and neither gives 0.
        val = getSimState(1) == TelephonyManager.SIM_STATE_READY ? val | (1 << 0) : val;
        val = getSimState(2) == TelephonyManager.SIM_STATE_READY ? val | (1 << 1) : val;
        return val;
    }

    /*
     * If slotId==1 returns real slot index of sim1 else returns of sim2
     */
    @Override
    public int getRealSlot(int slotId) {
        // Any slotId other than 2, such as 0 or 3, maps to the first real slot.
        if (slotId == 2) {
            return mInfo.slotTwo;
        }
        return mInfo.slotOne;
    }

    @Override
    public String getSimCountryIso(int slotId) {
        return execProxy("getSimCountryIso", slotId, "", true);
    }

    @Override
    public String getSimOperator(int slotId) {
        return execProxy("getSimOperator", slotId, "", true);
    }

    @Override
    public String getSimOperatorName(int slotId) {
        return execProxy("getSimOperatorName", slotId, "", true);
    }

    @Override
    public String getSimSerialNumber(int slotId) {
        return execProxy("getSimSerialNumber", slotId, "", true);
    }

    /*
     * If slotId==1 returns state of sim1 else returns state of sim2
     */
    @Override
    public int getSimState(int slotId) {
        return execProxy("getSimState", slotId, TelephonyManager.SIM_STATE_UNKNOWN, true);
    }

    @Override
    public Uri getSimUri(int slotId) {
        // Both stored strings are parsed on every call, even though only one URI is returned.
        Pair<Uri, Uri> result = mInfo.parseSimUriPair(Pair.create(mInfo.simUriStringOne, mInfo.simUriStringTwo));
        if (slotId == 2) {
            return result.second;
        } else {
            return result.first;
        }
    }

    /**
     * Returns the stored subscription id for the abstract slot; execProxy treats -1 as
     * unavailable.
     */
    public int getSubscriberId(int slotId) {
        if (slotId == 2) {
            return mInfo.subscriptionIdTwo;
        } else {
            return mInfo.subscriptionIdOne;
        }
    }

    @Override
    public boolean handlePinMmi(String dialString, int slotId) {
        // The dial string is passed to the invoker together with the slot's subscription or slot
        // id.
        return execProxy("handlePinMmi", slotId, false, true, dialString);
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        return execProxy("isNetworkRoaming", slotId, false, true);
    }

    @Override
    public boolean isOffhook(int slotId) {
        return execProxy("isOffhook", slotId, false, true);
    }

    public void reload(DualSimInfo dualSimInfo, DualSimDetector detector) {
        // Holding this lock while the info reloads and the detector and invoker are replaced keeps
        // concurrent reloads from interleaving. Queries through execProxy do not take this lock.
        synchronized (this) {
            mInfo.reload(dualSimInfo);
            this.detector = detector;
            invoker = new DualSimMethodInvoker(mAppContext, detector);
        }
    }

    public final String updateAbstractSimId(int slotId, String simId) {
        // An explicit id is stored directly only when a call-log column is known and the id is not
        // empty.
        if (!TextUtils.isEmpty(mInfo.callLogColumnName) && !TextUtils.isEmpty(simId)) {
            if (!simId.equals(mInfo.simIdOne) || !simId.equals(mInfo.simIdTwo)) {
                mInfo.updateSimId(slotId, simId);
                return simId;
            }
        }

        // Otherwise mInfo is passed to the detector, then repacked into preferences before the
        // slot's id is read back.
        detector.detectDualSimIdFromCallLog(
                ModelManager.getContext(), mInfo, slotId, true);
        PrefUtil.setKey("TelephonyManager-DSI-Local-Fields", mInfo.pack());
        // slotId 1 reads the first id; any other value reads the second.
        return slotId == 1 ? mInfo.simIdOne : mInfo.simIdTwo;
    }

    public final void updateSimUri() {
        mInfo.updateSimUri();
    }

    public final void updateSubscriptionId() {
        mInfo.updateSubscriptionId();
    }

    /**
     * A non-static inner class, so its update methods can reach the outer detector and application
     * context.
     */
    public class DualSimTelephonySimInfo extends DualSimInfo {
        /**
         * Copies each slot, id, URI, call-maker, listener, call-log and method-chain field.
         * Because each field is reassigned here, later changes to this copy leave the passed info
         * untouched.
         */
        public DualSimTelephonySimInfo(DualSimInfo dualSimInfo) {
            this.matched = dualSimInfo.matched;
            this.slotOne = dualSimInfo.slotOne;
            this.slotTwo = dualSimInfo.slotTwo;
            this.simIdOne = dualSimInfo.simIdOne;
            this.simIdTwo = dualSimInfo.simIdTwo;
            this.subscriptionIdOne = dualSimInfo.subscriptionIdOne;
            this.subscriptionIdTwo = dualSimInfo.subscriptionIdTwo;
            this.simUriStringOne = dualSimInfo.simUriStringOne;
            this.simUriStringTwo = dualSimInfo.simUriStringTwo;
            this.callMaker = dualSimInfo.callMaker;
            this.phoneStateListener = dualSimInfo.phoneStateListener;
            this.callLogColumnName = dualSimInfo.callLogColumnName;
            this.callLogUriString = dualSimInfo.callLogUriString;
            this.methodGetCallState = dualSimInfo.methodGetCallState;
            this.methodGetLine1Number = dualSimInfo.methodGetLine1Number;
            this.methodGetPhoneType = dualSimInfo.methodGetPhoneType;
            this.methodGetNetworkCountryIso = dualSimInfo.methodGetNetworkCountryIso;
            this.methodGetNetworkOperatorName = dualSimInfo.methodGetNetworkOperatorName;
            this.methodGetNetworkOperator = dualSimInfo.methodGetNetworkOperator;
            this.methodGetNetworkType = dualSimInfo.methodGetNetworkType;
            this.methodGetSimCountryIso = dualSimInfo.methodGetSimCountryIso;
            this.methodGetSimOperatorName = dualSimInfo.methodGetSimOperatorName;
            this.methodGetSimOperator = dualSimInfo.methodGetSimOperator;
            this.methodGetSimSerialNumber = dualSimInfo.methodGetSimSerialNumber;
            this.methodGetSimState = dualSimInfo.methodGetSimState;
            this.methodIsNetworkRoaming = dualSimInfo.methodIsNetworkRoaming;
            this.methodListen = dualSimInfo.methodListen;
            this.methodEndCall = dualSimInfo.methodEndCall;
            this.methodHandlePinMmi = dualSimInfo.methodHandlePinMmi;
            this.methodIsOffhook = dualSimInfo.methodIsOffhook;
        }

        private String getMethodValue(String methodKey) throws IllegalAccessException {
            // METHOD_CHAIN_TABLE maps a method key to the field that holds its chain; a key with
            // no field reads as an empty chain.
            Field f = METHOD_CHAIN_TABLE.get(methodKey);
            return f != null ? f.get(this).toString() : "";
        }

        private boolean isMethodExists(String methodKey) {
            return METHOD_CHAIN_TABLE.containsKey(methodKey);
        }

        private void reload(DualSimInfo dualSimInfo) {
            synchronized (this) {
                // Each field is merged through retain with the given fallback, and the merged info
                // is persisted once, after every field is set.
                slotOne = retain(dualSimInfo.slotOne, slotOne, -1);
                slotTwo = retain(dualSimInfo.slotTwo, slotTwo, -1);
                simIdOne = retain(dualSimInfo.simIdOne, simIdOne, "");
                simIdTwo = retain(dualSimInfo.simIdTwo, simIdTwo, "");
                subscriptionIdOne = retain(dualSimInfo.subscriptionIdOne, subscriptionIdOne, -1);
                subscriptionIdTwo = retain(dualSimInfo.subscriptionIdTwo, subscriptionIdTwo, -1);
                simUriStringOne = retain(dualSimInfo.simUriStringOne, simUriStringOne, "");
                simUriStringTwo = retain(dualSimInfo.simUriStringTwo, simUriStringTwo, "");
                callMaker = retain(dualSimInfo.callMaker, callMaker, "doCallGeneral");
                phoneStateListener = retain(dualSimInfo.phoneStateListener, phoneStateListener, "CTPhoneStateListener");
                callLogColumnName = retain(dualSimInfo.callLogColumnName, callLogColumnName, "");
                callLogUriString = retain(dualSimInfo.callLogUriString, callLogUriString, CallLog.Calls.CONTENT_URI.toString());
                methodGetCallState = retain(dualSimInfo.methodGetCallState, methodGetCallState, "");
                methodGetLine1Number = retain(dualSimInfo.methodGetLine1Number, methodGetLine1Number, "");
                methodGetPhoneType = retain(dualSimInfo.methodGetPhoneType, methodGetPhoneType, "");
                methodGetNetworkCountryIso = retain(dualSimInfo.methodGetNetworkCountryIso, methodGetNetworkCountryIso, "");
                methodGetNetworkOperatorName = retain(dualSimInfo.methodGetNetworkOperatorName, methodGetNetworkOperatorName, "");
                methodGetNetworkOperator = retain(dualSimInfo.methodGetNetworkOperator, methodGetNetworkOperator, "");
                methodGetNetworkType = retain(dualSimInfo.methodGetNetworkType, methodGetNetworkType, "");
                methodGetSimCountryIso = retain(dualSimInfo.methodGetSimCountryIso, methodGetSimCountryIso, "");
                methodGetSimOperatorName = retain(dualSimInfo.methodGetSimOperatorName, methodGetSimOperatorName, "");
                methodGetSimOperator = retain(dualSimInfo.methodGetSimOperator, methodGetSimOperator, "");
                methodGetSimSerialNumber = retain(dualSimInfo.methodGetSimSerialNumber, methodGetSimSerialNumber, "");
                methodGetSimState = retain(dualSimInfo.methodGetSimState, methodGetSimState, "");
                methodIsNetworkRoaming = retain(dualSimInfo.methodIsNetworkRoaming, methodIsNetworkRoaming, "");
                methodListen = retain(dualSimInfo.methodListen, methodListen, "");
                methodEndCall = retain(dualSimInfo.methodEndCall, methodEndCall, "");
                methodHandlePinMmi = retain(dualSimInfo.methodHandlePinMmi, methodHandlePinMmi, "");
                methodIsOffhook = retain(dualSimInfo.methodIsOffhook, methodIsOffhook, "");
                PrefUtil.setKey("TelephonyManager-DSI-Local-Fields", pack());
            }
        }

        private void updateMethodValue(String methodKey, String methodChain) throws IllegalAccessException {
            Field f = METHOD_CHAIN_TABLE.get(methodKey);
            // Keys with no field are ignored. Otherwise the write and the repack both happen under
            // this info's lock.
            if (f != null) {
                synchronized (this) {
                    f.set(this, methodChain);
                    PrefUtil.setKey("TelephonyManager-DSI-Local-Fields", pack());
                }
            }
        }

        private void updateSimId(int slotId, String simId) {
            // The slot's previous id is captured before the write, so that if the new id collides
            // with the other slot, the two can be swapped.
            String exSimId = slotId == 2 ? simIdTwo : simIdOne;
            synchronized (this) {
                // For example, with ids 'a' and 'b', updateSimId(1, 'b') sets the first id to 'b',
                // finds it equal to the second, and sets the second to 'a'. A slotId other than 1
                // or 2 changes nothing but still repacks.
                if (slotId == 1 && !simIdOne.equals(simId)) {
                    simIdOne = simId;
                    if (simIdTwo.equals(simIdOne) && !TextUtils.isEmpty(exSimId)) {
                        simIdTwo = exSimId;
                    }
                } else if (slotId == 2 && !simIdTwo.equals(simId)) {
                    simIdTwo = simId;
                    if (simIdTwo.equals(simIdOne) && !TextUtils.isEmpty(exSimId)) {
                        simIdOne = exSimId;
                    }
                }

                PrefUtil.setKey("TelephonyManager-DSI-Local-Fields", pack());
            }
        }

        private void updateSimUri() {
            boolean success;
            // When both URI strings are stored, they are kept if both parsed URIs validate. If
            // either fails to validate, or either string is empty, the detector redetects them.
            if (!simUriStringOne.isEmpty() && !simUriStringTwo.isEmpty()) {
                Pair<Uri, Uri> result = parseSimUriPair(Pair.create(simUriStringOne, simUriStringTwo));
                success = detector.isValidUri(mAppContext, result.first) && detector.isValidUri(mAppContext, result.second) || detector.detectDualSimUri(mAppContext, this);
            } else {
                success = detector.detectDualSimUri(mAppContext, this);
            }

            if (success) {
                synchronized (this) {
                    PrefUtil.setKey("TelephonyManager-DSI-Local-Fields", pack());
                    // After a successful update, a stored SIM mode of 2 is moved to 3; other modes
                    // are left as they are.
                    if (PrefUtil.getKeyInt("TelephonyManager-SIM-Mode", -1) == 2) {
                        PrefUtil.setKey("TelephonyManager-SIM-Mode", 3);
                    }
                }

                // The outcome flag is written on both paths, so it always reflects the latest
                // attempt.
                PrefUtil.setKey("dual_sim_uri_update_success", true);
            } else {
                PrefUtil.setKey("dual_sim_uri_update_success", false);
            }
        }

        private void updateSubscriptionId() {
            // Detection of subscription ids is left to the detector, which receives this info
            // object; nothing is persisted in this method.
            detector.detectDualSimSubscriberId(mAppContext, this);
        }
    }
}
