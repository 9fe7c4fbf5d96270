/*
 * Envelope for the reward configuration: the header fields are public, while the ResultBean body
 * is private and read through getResult.
 */
package com.daltedex.literaturemodule.data.net.module.reward;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RewardConfigResponse implements Serializable {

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
     * Gson fills this private field by reflection, not through setResult, so getResult returns
     * null when the JSON has no result key.
     */
    @SerializedName("result")
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "RewardConfigResponse{" +
                "result=" + result +
                '}';
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
}
