/*
 * Gson envelope returned for the lottery configuration, pairing the usual status fields with a
 * LotteryConfigResult payload under result.
 */
package com.daltedex.literaturemodule.data.net.module.lottery.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LotteryConfigResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("err_msg")
    public String errMsg;

    @SerializedName("result")
    public LotteryConfigResult result;

    @SerializedName("req_id")
    public int reqId;

    /**
     * Gson leaves ints that are missing from the JSON at their default, so an absent result_code
     * reads as 0.
     */
    @SerializedName("result_code")
    public int resultCode;

    /**
     * Joins all fields for logging. LotteryConfigResult defines no toString, so the result part
     * prints as its class name and identity hash, or as null when it is absent.
     */
    @Override
    public String toString() {
        return "BookRespnse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }

}
