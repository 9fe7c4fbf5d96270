/*
 * Gson-mapped envelope around an API response: the payload sits in result, with result_code,
 * err_msg, req_id, is_ios and timestamp alongside. HttpResultFunc checks resultCode and either
 * returns the payload or throws.
 */
package com.daltedex.library.net.model;

import com.google.gson.annotations.SerializedName;

public class BaseHttpResult<T> {

    @SerializedName("is_ios")
    public boolean isIos;

    @SerializedName("req_id")
    public int reqId;

    @SerializedName("result")
    public T result;

    /**
     * HttpResultFunc compares this with 2000; if the JSON lacks the field, the int stays 0 and
     * counts as a failure.
     */
    @SerializedName("result_code")
    public int resultCode;

    @SerializedName("err_msg")
    public String errMsg;

    @SerializedName("timestamp")
    public String timestamp;


    /**
     * getData and setData are aliases for getResult and setResult; both pairs read and write the
     * same result field.
     */
    public T getData() {
       return result;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getReqId() {
        return reqId;
    }

    public T getResult() {
        return result;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public boolean isIos() {
        return isIos;
    }

    public void setData(T result) {
        this.result = result;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setIos(boolean ios) {
        isIos = ios;
    }

    public void setReqId(int reqId) {
        this.reqId = reqId;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
