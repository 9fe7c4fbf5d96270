/*
 * Gson envelope for a feedback submission. Because result is typed Object, Gson fills it with
 * whatever JSON arrives as maps, lists, strings, doubles or booleans, while a non-numeric
 * timestamp fails the long parse.
 */
package com.daltedex.literaturemodule.data.net.module.readfeedback;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadFeedbackResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIOS;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public Object result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;
}
