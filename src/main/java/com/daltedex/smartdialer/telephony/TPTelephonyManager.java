package com.daltedex.smartdialer.telephony;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.model.ModelManager;

/**
 * The app's telephony: a dual-SIM phone is served slot by slot (DualSimTelephony, with what was
 * learned about the phone kept in preferences), any other phone as one SIM.
 */
public class TPTelephonyManager {

    static final String KEY_DSI = "TelephonyManager-DSI-Local-Fields";
    private static final String KEY_DEFAULT_SIM = "default_sim_card";
    private static final String KEY_SIM_SNAPSHOT = "sim_state_snapshot";

    private static volatile TPTelephonyManager sInstance;

    private final Context mContext;
    private final DualSimDetector mDetector = new DualSimDetector();
    private ITelephony mTelephony;

    private TPTelephonyManager(Context context) {
        mContext = context;
        DualSimInfo info = DualSimInfo.unpack(PrefUtil.getKeyString(KEY_DSI, ""));
        if (info.matched || mDetector.detectDualSim(context, info)) {
            PrefUtil.setKey(KEY_DSI, info.pack());
            mTelephony = new DualSimTelephony(context, info, mDetector);
        } else {
            mTelephony = new SingleSimTelephony(context);
        }
    }

    public static TPTelephonyManager getInstance() {
        if (sInstance == null) {
            synchronized (TPTelephonyManager.class) {
                if (sInstance == null) {
                    sInstance = new TPTelephonyManager(ModelManager.getContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * The SIM calls go out on unless chosen: 0 asks, 1 and 2 are the slots, 3 follows the system.
     */
    public int getDefaultSimCard() {
        return PrefUtil.getKeyInt(KEY_DEFAULT_SIM, 0);
    }

    public boolean doCall(String number, int slotId) {
        return mTelephony.doCall(number, slotId);
    }

    public int getReadySim() {
        return mTelephony.getReadySim();
    }

    public boolean isDualSimPhone() {
        return mTelephony.isDualSimPhone();
    }

    public String getNetworkOperator(int slotId) {
        return mTelephony.getNetworkOperator(slotId);
    }

    public String getSimOperator(int slotId) {
        return mTelephony.getSimOperator(slotId);
    }

    /**
     * The serving cell, or null without location permission.
     */
    @SuppressWarnings("deprecation")
    public CellLocation getCellLocation() {
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm == null ? null : tm.getCellLocation();
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * When the ready SIMs or their operators changed since the last check, what was learned about
     * the slots is refreshed.
     */
    public synchronized void checkSimChange() {
        String snapshot = getReadySim() + ":" + getSimOperator(1) + ":" + getSimOperator(2);
        String last = PrefUtil.getKeyString(KEY_SIM_SNAPSHOT, "");
        if (snapshot.equals(last)) {
            return;
        }
        PrefUtil.setKey(KEY_SIM_SNAPSHOT, snapshot);
        if (mTelephony instanceof DualSimTelephony) {
            DualSimTelephony dual = (DualSimTelephony) mTelephony;
            dual.updateSubscriptionId();
            dual.updateSimUri();
        }
    }
}
