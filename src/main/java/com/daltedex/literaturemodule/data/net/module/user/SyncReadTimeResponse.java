package com.daltedex.literaturemodule.data.net.module.user;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * Envelope returned by RewardService.syncReadingTime, with the same shape as TrumpetResponse.
 */
public class SyncReadTimeResponse implements Serializable{

    @c_2("is_ios")
    public boolean isIos;
    @c_2("timestamp")
    public String timestamp;
    @c_2("err_msg")
    public String errMsg;
    /**
     * Null until set, so check it before use.
     */
    @c_2("result")
    public SyncReadTimeResult result;
    @c_2("req_id")
    public int reqId;
    @c_2("result_code")
    public int resultCode;
    
    @Override
    public String toString() {
        return "SyncReadTimeResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
