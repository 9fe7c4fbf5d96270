/*
 * Carries a server reply whose nested result says whether the user is in a white list, decoded by
 * Gson: err_msg and result_code map to renamed fields, while result and timestamp map by field
 * name.
 */
package com.daltedex.smartdialer.bean;

import com.google.gson.annotations.SerializedName;

public class WhiteListControllerBean {

    @SerializedName("err_msg")
    private String errMsg;
    /**
     * Null when the reply has no result object, so callers must check it before calling
     * isInWhiteList.
     */
    private ResultBean result;
    @SerializedName("result_code")
    private int resultCode;
    private String timestamp;

    public String getErrMsg() {
        return errMsg;
    }

    public ResultBean getResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public static class ResultBean {

        /**
         * Defaults to false when the in_white_list key is absent.
         */
        @SerializedName("in_white_list")
        private boolean inWhiteList;

        public boolean isInWhiteList() {
            return inWhiteList;
        }

        public void setInWhiteList(boolean inWhiteList) {
            this.inWhiteList = inWhiteList;
        }
    }
}
