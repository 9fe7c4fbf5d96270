/*
 * Envelope for an exchange request, pairing the common header with a RewardExchangeResultBean body
 * from the result key.
 */
package com.daltedex.literaturemodule.data.net.module.reward.exchage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardExchangeResponse implements Serializable {

    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("timestamp")
    public long timestamp;
    @SerializedName("is_ios")
    public boolean isIOS;

    @SerializedName("result")
    public RewardExchangeResultBean result;

    /**
     * Prints just the result, through the body's own toString.
     */
    @Override
    public String toString() {
        return "RewardConfigResponse{" +
                "result=" + result +
                '}';
    }

}
