package com.daltedex.smartdialer.telephony;

import android.net.Uri;

/**
 * The phone facts and actions the app uses, per SIM slot. Slots are abstract: 1 and 2.
 */
interface ITelephony {

    void addListener();

    boolean doCall(String number, int slotId);

    boolean endCall(int slotId);

    boolean isDualSimPhone();

    Uri getCallLogUri();

    int getCallState(int slotId);

    String getLine1Number(int slotId);

    String getNetworkCountryIso(int slotId);

    String getNetworkOperator(int slotId);

    String getNetworkOperatorName(int slotId);

    int getNetworkType(int slotId);

    int getPhoneType(int slotId);

    /**
     * Bit 0 for a ready SIM in slot 1, bit 1 for slot 2.
     */
    int getReadySim();

    int getRealSlot(int slotId);

    String getSimCountryIso(int slotId);

    String getSimOperator(int slotId);

    String getSimOperatorName(int slotId);

    String getSimSerialNumber(int slotId);

    int getSimState(int slotId);

    Uri getSimUri(int slotId);

    boolean handlePinMmi(String dialString, int slotId);

    boolean isNetworkRoaming(int slotId);

    boolean isOffhook(int slotId);
}
