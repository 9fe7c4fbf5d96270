package com.daltedex.dialer.commercial;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.smartdialer.Controller;

/**
 * What the ad and VIP code needs from the app.
 */
public class CommercialManager {

    /**
     * Account token and control-server switches.
     */
    public static class CommercialWrapper {

        private static final String KEY_NEED_CHECK_VOIP_STATUS = "vip_need_check_voip_status";

        public static String getAuthToken() {
            return AccountUtil.getAuthToken();
        }

        /**
         * The control-server value of the key (see Controller), or null when it has none.
         */
        public static String getControlResult(String key) {
            return Controller.getInst().getResult(key);
        }

        /**
         * True when the control server asks for the VoIP status check before a VIP payment.
         */
        public static boolean isNeedCheckVoipStatus() {
            String result = getControlResult(KEY_NEED_CHECK_VOIP_STATUS);
            return "1".equals(result) || "true".equalsIgnoreCase(result);
        }
    }
}
