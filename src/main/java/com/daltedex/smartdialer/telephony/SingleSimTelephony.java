package com.daltedex.smartdialer.telephony;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.telephony.TelephonyManager;

/**
 * ITelephony of a single-SIM phone: every slot is the one SIM.
 */
class SingleSimTelephony implements ITelephony {

    private final Context mContext;
    private final TelephonyManager mTm;

    SingleSimTelephony(Context context) {
        mContext = context;
        mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    @Override
    public void addListener() {
    }

    @Override
    public boolean doCall(String number, int slotId) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean endCall(int slotId) {
        return false;
    }

    @Override
    public boolean isDualSimPhone() {
        return false;
    }

    @Override
    public Uri getCallLogUri() {
        return CallLog.Calls.CONTENT_URI;
    }

    @Override
    public int getCallState(int slotId) {
        try {
            return mTm == null ? TelephonyManager.CALL_STATE_IDLE : mTm.getCallState();
        } catch (SecurityException e) {
            return TelephonyManager.CALL_STATE_IDLE;
        }
    }

    @Override
    public String getLine1Number(int slotId) {
        try {
            String number = mTm == null ? null : mTm.getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException e) {
            return "";
        }
    }

    @Override
    public String getNetworkCountryIso(int slotId) {
        return mTm == null || mTm.getNetworkCountryIso() == null ? "" : mTm.getNetworkCountryIso();
    }

    @Override
    public String getNetworkOperator(int slotId) {
        return mTm == null || mTm.getNetworkOperator() == null ? "" : mTm.getNetworkOperator();
    }

    @Override
    public String getNetworkOperatorName(int slotId) {
        return mTm == null || mTm.getNetworkOperatorName() == null ? "" : mTm.getNetworkOperatorName();
    }

    @Override
    public int getNetworkType(int slotId) {
        try {
            return mTm == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : mTm.getNetworkType();
        } catch (SecurityException e) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    @Override
    public int getPhoneType(int slotId) {
        return mTm == null ? TelephonyManager.PHONE_TYPE_NONE : mTm.getPhoneType();
    }

    @Override
    public int getReadySim() {
        return getSimState(1) == TelephonyManager.SIM_STATE_READY ? 1 : 0;
    }

    @Override
    public int getRealSlot(int slotId) {
        return 0;
    }

    @Override
    public String getSimCountryIso(int slotId) {
        return mTm == null || mTm.getSimCountryIso() == null ? "" : mTm.getSimCountryIso();
    }

    @Override
    public String getSimOperator(int slotId) {
        return mTm == null || mTm.getSimOperator() == null ? "" : mTm.getSimOperator();
    }

    @Override
    public String getSimOperatorName(int slotId) {
        return mTm == null || mTm.getSimOperatorName() == null ? "" : mTm.getSimOperatorName();
    }

    @Override
    public String getSimSerialNumber(int slotId) {
        try {
            String serial = mTm == null ? null : mTm.getSimSerialNumber();
            return serial == null ? "" : serial;
        } catch (SecurityException e) {
            return "";
        }
    }

    @Override
    public int getSimState(int slotId) {
        return mTm == null ? TelephonyManager.SIM_STATE_UNKNOWN : mTm.getSimState();
    }

    @Override
    public Uri getSimUri(int slotId) {
        return Uri.parse("content://icc/adn");
    }

    @Override
    public boolean handlePinMmi(String dialString, int slotId) {
        return false;
    }

    @Override
    public boolean isNetworkRoaming(int slotId) {
        return mTm != null && mTm.isNetworkRoaming();
    }

    @Override
    public boolean isOffhook(int slotId) {
        return getCallState(slotId) == TelephonyManager.CALL_STATE_OFFHOOK;
    }
}
