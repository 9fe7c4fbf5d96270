package com.daltedex.smartdialer.telephony;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.TextUtils;
import android.util.Pair;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Finds out how this phone answers per-SIM questions: which telephony service method takes a slot
 * or subscription id for each query, the SIM ids in the call log, the SIM contacts URIs and the
 * subscription ids of the slots.
 */
class DualSimDetector {

    private final Set<String> mRescan = new HashSet<>();
    private final Map<String, Boolean> mUpdateChain = new HashMap<>();
    private final Map<String, Set<String>> mExcluded = new HashMap<>();

    /**
     * The telephony services by name: the phone (TelephonyManager) and the subscription manager.
     */
    List<Pair<String, Object>> getTelephonyServicesReflectively(Context context) {
        List<Pair<String, Object>> services = new ArrayList<>();
        Object phone = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (phone != null) {
            services.add(Pair.create(Context.TELEPHONY_SERVICE, phone));
        }
        Object subscription = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (subscription != null) {
            services.add(Pair.create(Context.TELEPHONY_SUBSCRIPTION_SERVICE, subscription));
        }
        return services;
    }

    synchronized boolean shouldUpdateMethodChain(String methodKey) {
        Boolean update = mUpdateChain.get(methodKey);
        return update != null && update;
    }

    synchronized void setUpdateMethodChain(String methodKey, boolean update) {
        mUpdateChain.put(methodKey, update);
    }

    synchronized boolean shouldUpdateParamIdForMethod(String methodKey) {
        return mRescan.contains(methodKey);
    }

    synchronized void setRescanForMethod(String methodKey) {
        mRescan.add(methodKey);
    }

    synchronized void addToExcludedForMethod(String methodKey, String methodChain) {
        Set<String> excluded = mExcluded.get(methodKey);
        if (excluded == null) {
            excluded = new HashSet<>();
            mExcluded.put(methodKey, excluded);
        }
        excluded.add(methodChain);
    }

    /**
     * The first chain not excluded for the key: a public method of a service named like the key
     * taking an int id (when hasSubIdArg), else the key's method on the per-subscription object
     * the phone service creates. "" when there is none.
     */
    synchronized String getMethodChain(String methodKey, List<Pair<String, Object>> services, boolean hasSubIdArg) {
        mRescan.remove(methodKey);
        Set<String> excluded = mExcluded.get(methodKey);
        List<String> candidates = new ArrayList<>();
        for (Pair<String, Object> service : services) {
            Class<?> clazz = service.second.getClass();
            for (Method method : clazz.getMethods()) {
                if (!method.getName().equals(methodKey) || Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                boolean takesId = params.length > 0 && params[0] == int.class;
                if (hasSubIdArg && takesId) {
                    candidates.add(service.first + "|" + clazz.getName() + "|"
                            + SimpleMethodSignature.signatureStringForMethod(method));
                }
            }
            try {
                clazz.getMethod("createForSubscriptionId", int.class);
                for (Method method : clazz.getMethods()) {
                    if (method.getName().equals(methodKey) && method.getParameterTypes().length == 0) {
                        candidates.add(service.first + "#createForSubscriptionId|" + clazz.getName() + "|"
                                + SimpleMethodSignature.signatureStringForMethod(method) + "<subscriber>");
                    }
                }
            } catch (NoSuchMethodException e) {
                // no per-subscription object on this service
            }
        }
        for (String candidate : candidates) {
            if (excluded == null || !excluded.contains(candidate)) {
                return candidate;
            }
        }
        return "";
    }

    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Reads the distinct SIM ids of the call-log column, newest first: the newest is slot 1's
     * unless slot 1 already has one, the next is the other slot's.
     */
    void detectDualSimIdFromCallLog(Context context, DualSimInfo info, int slotId, boolean force) {
        if (TextUtils.isEmpty(info.callLogColumnName) || !granted(context, Manifest.permission.READ_CALL_LOG)) {
            return;
        }
        List<String> ids = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(info.callLogUriString),
                    new String[]{info.callLogColumnName}, null, null, CallLog.Calls.DATE + " DESC");
            while (cursor != null && cursor.moveToNext() && ids.size() < 2) {
                String id = cursor.getString(0);
                if (!TextUtils.isEmpty(id) && !ids.contains(id)) {
                    ids.add(id);
                }
            }
        } catch (Exception e) {
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (ids.isEmpty()) {
            return;
        }
        if (force || TextUtils.isEmpty(info.simIdOne)) {
            if (slotId == 2) {
                info.simIdTwo = ids.get(0);
                if (ids.size() > 1) {
                    info.simIdOne = ids.get(1);
                }
            } else {
                info.simIdOne = ids.get(0);
                if (ids.size() > 1) {
                    info.simIdTwo = ids.get(1);
                }
            }
        }
    }

    boolean isValidUri(Context context, Uri uri) {
        if (uri == null || !granted(context, Manifest.permission.READ_CONTACTS)) {
            return false;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            return cursor != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The SIM contacts (ADN) URI of each subscription; true when both answer.
     */
    boolean detectDualSimUri(Context context, DualSimInfo info) {
        if (info.subscriptionIdOne == -1 || info.subscriptionIdTwo == -1) {
            detectDualSimSubscriberId(context, info);
        }
        if (info.subscriptionIdOne == -1 || info.subscriptionIdTwo == -1) {
            return false;
        }
        String one = "content://icc/adn/subId/" + info.subscriptionIdOne;
        String two = "content://icc/adn/subId/" + info.subscriptionIdTwo;
        if (isValidUri(context, Uri.parse(one)) && isValidUri(context, Uri.parse(two))) {
            info.simUriStringOne = one;
            info.simUriStringTwo = two;
            return true;
        }
        return false;
    }

    /**
     * The subscription ids of the two real slots.
     */
    void detectDualSimSubscriberId(Context context, DualSimInfo info) {
        if (!granted(context, Manifest.permission.READ_PHONE_STATE)) {
            return;
        }
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        if (sm == null) {
            return;
        }
        try {
            SubscriptionInfo one = sm.getActiveSubscriptionInfoForSimSlotIndex(info.slotOne);
            SubscriptionInfo two = sm.getActiveSubscriptionInfoForSimSlotIndex(info.slotTwo);
            if (one != null) {
                info.subscriptionIdOne = one.getSubscriptionId();
            }
            if (two != null) {
                info.subscriptionIdTwo = two.getSubscriptionId();
            }
        } catch (SecurityException e) {
            // no permission after all
        }
    }

    /**
     * Whether the phone has two SIM slots, with the slot indexes filled in when it does.
     */
    boolean detectDualSim(Context context, DualSimInfo info) {
        android.telephony.TelephonyManager tm =
                (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getPhoneCount() < 2) {
            return false;
        }
        info.slotOne = 0;
        info.slotTwo = 1;
        info.matched = true;
        detectDualSimSubscriberId(context, info);
        return true;
    }
}
