package com.daltedex.dialer.commercial.vip.model;

import java.io.Serializable;

/**
 * The VIP state of the account, as kept in preference "VIPInfo".
 */
public class VipInfoBean implements Serializable {

    public ResultBean result;

    public static class ResultBean implements Serializable {

        /**
         * EventVip.VIP_USER for a VIP user.
         */
        private int is_vip;

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        @Override
        public String toString() {
            return "ResultBean{is_vip=" + is_vip + '}';
        }
    }
}
