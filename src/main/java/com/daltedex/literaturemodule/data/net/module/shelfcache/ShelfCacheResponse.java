package com.daltedex.literaturemodule.data.net.module.shelfcache;

import com.google.gson.t.c_2;

import java.io.Serializable;

public class ShelfCacheResponse implements Serializable {
    @c_2("is_ios")
    public boolean isIos;
    /**
     * A String here, unlike the long timestamp in WelfareCenterResponse, so it must be parsed
     * before any arithmetic.
     */
    @c_2("timestamp")
    public String timestamp;
    @c_2("err_msg")
    public String errMsg;
    @c_2("result")
    public ShelfCacheResult result;
    @c_2("req_id")
    public int reqId;
    @c_2("result_code")
    public int resultCode;

    /**
     * Unlike the welfare envelopes, this prints every field.
     */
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
