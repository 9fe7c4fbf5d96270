package com.daltedex.smartdialer.telephony;

import android.text.TextUtils;

/**
 * The CallMaker flags for a call the app places.
 */
public class CallMakerFlag {

    /**
     * @param needConfirm ask before calling
     */
    public static int getCallMakerFlag(String number, boolean needConfirm) {
        int flag = CallMaker.FLAG_CALL_DEFAULT;
        if (needConfirm) {
            flag |= CallMaker.FLAG_CALL_NEED_CONFIRM;
        }
        String operator = TPTelephonyManager.getInstance().getNetworkOperator(1);
        // Abroad: the serving network's country code (the first 3 digits of the operator) is not
        // China's (460).
        if (!TextUtils.isEmpty(operator) && operator.length() >= 3 && !operator.startsWith("460")) {
            flag |= CallMaker.FLAG_DISABLE_FREE_CALL_AT_ABROAD;
        }
        return flag;
    }
}
