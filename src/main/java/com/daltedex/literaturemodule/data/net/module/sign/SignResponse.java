/*
 * The top-level envelope of the sign-in call: result_code, err_msg, req_id, timestamp and is_ios
 * describe the call, and result carries the SignResult payload.
 */
package com.daltedex.literaturemodule.data.net.module.sign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SignResponse implements Serializable {
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("is_ios")
    public boolean isIOS;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result")
    public SignResult result;
}
