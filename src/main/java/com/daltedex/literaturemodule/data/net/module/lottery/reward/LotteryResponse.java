/*
 * Gson envelope for a lottery draw, wrapping the usual status fields around a LotteryResult
 * payload under result.
 */
package com.daltedex.literaturemodule.data.net.module.lottery.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LotteryResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;

    @SerializedName("timestamp")
    public String timestamp;

    @SerializedName("err_msg")
    public String errMsg;

    @SerializedName("result")
    public LotteryResult result;

    @SerializedName("req_id")
    public int reqId;

    @SerializedName("result_code")
    public int resultCode;

    @Override
    public String toString() {
        // Joins all fields for logging. LotteryResult has no toString of its own, so its part
        // shows the class name and identity hash, or null when absent.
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
