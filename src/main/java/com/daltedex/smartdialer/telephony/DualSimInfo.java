package com.daltedex.smartdialer.telephony;

import android.net.Uri;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Pair;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * What is known about a dual-SIM phone: the real slot index, SIM id, subscription id and SIM
 * contacts URI of each abstract slot, how calls are placed, the call-log column naming the SIM,
 * and for each telephony query the method chain that answers it per slot ("" until detected).
 * Kept packed as JSON in preferences.
 */
class DualSimInfo {

    /**
     * Query key (the TelephonyManager method name) to the field holding its method chain.
     */
    static final Map<String, Field> METHOD_CHAIN_TABLE;

    static {
        Map<String, Field> table = new HashMap<>();
        for (Field field : DualSimInfo.class.getDeclaredFields()) {
            String name = field.getName();
            if (name.startsWith("method") && field.getType() == String.class
                    && !Modifier.isStatic(field.getModifiers())) {
                String key = Character.toLowerCase(name.charAt(6)) + name.substring(7);
                field.setAccessible(true);
                table.put(key, field);
            }
        }
        METHOD_CHAIN_TABLE = Collections.unmodifiableMap(table);
    }

    boolean matched = false;
    int slotOne = -1;
    int slotTwo = -1;
    String simIdOne = "";
    String simIdTwo = "";
    int subscriptionIdOne = -1;
    int subscriptionIdTwo = -1;
    String simUriStringOne = "";
    String simUriStringTwo = "";
    String callMaker = "doCallGeneral";
    String phoneStateListener = "CTPhoneStateListener";
    String callLogColumnName = "";
    String callLogUriString = CallLog.Calls.CONTENT_URI.toString();

    String methodGetCallState = "";
    String methodGetLine1Number = "";
    String methodGetPhoneType = "";
    String methodGetNetworkCountryIso = "";
    String methodGetNetworkOperatorName = "";
    String methodGetNetworkOperator = "";
    String methodGetNetworkType = "";
    String methodGetSimCountryIso = "";
    String methodGetSimOperatorName = "";
    String methodGetSimOperator = "";
    String methodGetSimSerialNumber = "";
    String methodGetSimState = "";
    String methodIsNetworkRoaming = "";
    String methodListen = "";
    String methodEndCall = "";
    String methodHandlePinMmi = "";
    String methodIsOffhook = "";

    /**
     * The new value unless it is the default, in which case the old one is kept.
     */
    static int retain(int newValue, int oldValue, int defaultValue) {
        return newValue != defaultValue ? newValue : oldValue;
    }

    static String retain(String newValue, String oldValue, String defaultValue) {
        return newValue != null && !newValue.equals(defaultValue) ? newValue : oldValue;
    }

    Pair<Uri, Uri> parseSimUriPair(Pair<String, String> uriStrings) {
        Uri first = TextUtils.isEmpty(uriStrings.first) ? null : Uri.parse(uriStrings.first);
        Uri second = TextUtils.isEmpty(uriStrings.second) ? null : Uri.parse(uriStrings.second);
        return Pair.create(first, second);
    }

    /**
     * Every instance field as JSON.
     */
    String pack() {
        JSONObject json = new JSONObject();
        for (Field field : DualSimInfo.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                json.put(field.getName(), field.get(this));
            } catch (IllegalAccessException | JSONException e) {
                // the field is left out
            }
        }
        return json.toString();
    }

    /**
     * The info packed by pack(); defaults for what is missing or unreadable.
     */
    static DualSimInfo unpack(String packed) {
        DualSimInfo info = new DualSimInfo();
        if (TextUtils.isEmpty(packed)) {
            return info;
        }
        try {
            JSONObject json = new JSONObject(packed);
            for (Field field : DualSimInfo.class.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                if (field.getType() == int.class) {
                    field.setInt(info, json.getInt(field.getName()));
                } else if (field.getType() == boolean.class) {
                    field.setBoolean(info, json.getBoolean(field.getName()));
                } else if (field.getType() == String.class) {
                    field.set(info, json.getString(field.getName()));
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            return new DualSimInfo();
        }
        return info;
    }
}
