package com.daltedex.dialer.commercial.vip.model;

import java.io.Serializable;

/**
 * Description: 免费VOIP白名单response
 */
public class VoipInfoBean implements Serializable {


    /**
     * err_msg : ok
     * is_ios : false
     * req_id : 18379033
     * result : {"is_prompt":0}
     * result_code : 0
     * timestamp : 1.53055776257E9
     */

    private String err_msg;
    private boolean is_ios;
    private int req_id;
    private ResultBean result;
    private int result_code;
    /**
     * Kept as a String because the server sends it in exponent notation, as in the sample above.
     */
    private String timestamp;

    public String getErr_msg() {
        return err_msg;
    }

    public int getReq_id() {
        return req_id;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getResult_code() {
        return result_code;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public boolean isIs_ios() {
        return is_ios;
    }

    /**
     * A check is needed only when is_prompt is exactly 1. Any other value, or a missing result,
     * gives false.
     */
    public boolean isNeedCheck() {
        if (result != null) {
            return (result.is_prompt == 1);
        } else {
            return false;
        }
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setIs_ios(boolean is_ios) {
        this.is_ios = is_ios;
    }

    public void setReq_id(int req_id) {
        this.req_id = req_id;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Prints only the result, or "null" when none came back.
        if (result != null) {
            return result.toString();
        } else {
            return "null";
        }
    }

    /**
     * Only is_prompt is carried, and only isNeedCheck reads it.
     */
    public static class ResultBean implements Serializable{


        /**
         * is_prompt : 0
         */

        public int is_prompt;

        @Override
        public String toString() {
            String string = "voip_status=" + "'" + is_prompt;
            return string;
        }
    }
}
