/*
 * Envelope for a claimed reward: the header fields come with a GetRewardResult body, whose
 * reward_info object holds one RewardInfoBean.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardResponse implements Serializable {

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
    /**
     * Public and also behind getResult and setResult; both reach the same field, and it is null
     * when result is absent.
     */
    @SerializedName("result")
    public GetRewardResult result;

    public GetRewardResult getResult() {
        return result;
    }

    public void setResult(GetRewardResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "RewardResponse{" +
                "result=" + result +
                '}';
    }
}
