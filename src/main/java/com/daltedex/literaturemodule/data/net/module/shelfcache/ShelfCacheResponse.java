/*
 * Wraps a ShelfCacheResult in the common response envelope. Unlike WelfareCenterResponse,
 * timestamp is a String here. Gson accepts either a JSON string or a number for it and stores the
 * text form.
 */
package com.daltedex.literaturemodule.data.net.module.shelfcache;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShelfCacheResponse implements Serializable {
    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public ShelfCacheResult result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "ShelfCacheResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
