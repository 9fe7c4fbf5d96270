/*
 * The envelope of the ranking request: the status fields describe the call, and result carries the
 * four book lists of FetchRankResult. The fields are declared in a different order than in the
 * sort envelope, but Gson matches them by key, so the order has no effect on parsing.
 */
package com.daltedex.literaturemodule.data.net.module.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FetchRankResponse implements Serializable {
    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public FetchRankResult result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;

    /**
     * The log label is FetchStoreRankResponse, not the class name.
     */
    @Override
    public String toString() {
        return "FetchStoreRankResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
