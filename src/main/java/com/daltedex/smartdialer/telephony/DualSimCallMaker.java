package com.daltedex.smartdialer.telephony;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import java.util.List;

/**
 * Places a call on a chosen SIM.
 */
class DualSimCallMaker {

    /**
     * @param callMaker how this phone takes the SIM choice ("doCallGeneral": the phone account
     *                  and the common slot extras)
     * @param slotId    abstract slot, 1 or 2
     */
    static boolean doCall(String callMaker, Context context, String number, int slotId) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.fromParts("tel", number, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        int index = slotId == 2 ? 1 : 0;
        intent.putExtra("com.android.phone.extra.slot", index);
        intent.putExtra("slot", index);
        intent.putExtra("simSlot", index);
        intent.putExtra("subscription", index);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelecomManager telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            try {
                List<PhoneAccountHandle> accounts = telecom == null ? null : telecom.getCallCapablePhoneAccounts();
                if (accounts != null && accounts.size() > index) {
                    intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accounts.get(index));
                }
            } catch (SecurityException e) {
                // the system picks the SIM
            }
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
