/*
 * Gson envelope for the retain call, with a long timestamp and a ReadRetainResult payload under
 * result. An absent result_code reads as 0.
 */
package com.daltedex.literaturemodule.data.net.module.retain;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReadRetainResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIOS;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public ReadRetainResult result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;
}
