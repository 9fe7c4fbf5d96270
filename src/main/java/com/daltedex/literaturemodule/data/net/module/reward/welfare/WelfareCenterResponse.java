/*
 * Wraps the welfare center payload in the common envelope of result code, error message, platform
 * flag, timestamp and request id. Gson builds the nested WelfareCenterResult from "result".
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;


public class WelfareCenterResponse implements Serializable{


    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("is_ios")
    public boolean isIOS;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("req_id")
    public int reqId;

    @SerializedName("result")
    public WelfareCenterResult result;

    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "result=" + result +
                '}';
    }

}
