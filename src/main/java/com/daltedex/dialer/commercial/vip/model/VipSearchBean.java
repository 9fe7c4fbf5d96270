package com.daltedex.dialer.commercial.vip.model;

import java.io.Serializable;

public class VipSearchBean implements Serializable {

    public String timestamp;
    public boolean is_ios;
    public String err_msg;
    public int req_id;
    public ResultBean result;
    public int result_code;

    @Override
    public String toString() {
        // Only the result is printed, so envelope fields such as req_id and err_msg stay out of
        // the text. Without a result it prints "null".
        if (result != null) {
            return result.toString();
        } else {
            return "null";
        }
    }

    public static class ResultBean implements Serializable {
        public int user_id;
        // "vip_status":用户vip状态
        public int vip_status;
        public String nick_name;

        @Override
        public String toString() {
            String infoString = "user_id='" + user_id + "'"
                    + ", vip_status='" + vip_status + "'"
                    + ", nick_name='" + nick_name + "'";

            return infoString;
        }
    }
}
