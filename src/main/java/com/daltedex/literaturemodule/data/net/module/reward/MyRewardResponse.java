/*
 * Envelope for the prize-history reply: five header fields sit beside the result, and the result
 * holds the list in MyRewardResultBean.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyRewardResponse implements Serializable {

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
    public MyRewardResultBean result;

    /**
     * Prints only the result, so reqId, resultCode, errMsg and the other header fields stay out of
     * logs.
     */
    @Override
    public String toString() {
        return "RewardConfigResponse{" +
                "result=" + result +
                '}';
    }

}
