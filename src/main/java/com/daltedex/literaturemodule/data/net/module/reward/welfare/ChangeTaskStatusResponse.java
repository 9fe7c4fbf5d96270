/*
 * Holds the JSON envelope returned after a task status change. Gson fills it through the
 * SerializedName keys, with the payload in result and the request metadata beside it.
 */
package com.daltedex.literaturemodule.data.net.module.reward.welfare;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;


public class ChangeTaskStatusResponse implements Serializable{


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

    /**
     * Gson builds this object from "result". It stays null when the key is absent or is JSON null.
     */
    @SerializedName("result")
    public ChangeTaskStatusResult result;

    @Override
    public String toString() {
        return "WelfareCenterResult{" +
                "result=" + result +
                '}';
    }

}
