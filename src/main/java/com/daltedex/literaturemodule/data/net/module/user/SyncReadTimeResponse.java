/*
 * Envelope for the reply to a reading-time sync, shaped like the other responses: request
 * metadata, result_code and err_msg beside a nested SyncReadTimeResult.
 */
package com.daltedex.literaturemodule.data.net.module.user;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SyncReadTimeResponse implements Serializable{

    /**
     * RewardService.syncReadingTime emits this type, so Gson builds it from that endpoint's JSON
     * body.
     */
    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public SyncReadTimeResult result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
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
