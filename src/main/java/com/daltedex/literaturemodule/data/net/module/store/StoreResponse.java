/*
 * The envelope of the older store call, which has no is_ios field, unlike the other envelopes, so
 * Gson skips that key if the server sends it. result holds a StoreResult with the store blocks.
 */
package com.daltedex.literaturemodule.data.net.module.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreResponse implements Serializable {
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public StoreResult result;

    /**
     * Printing result expands every StoreBlock and its books.
     */
    @Override
    public String toString() {
        return "StoreResponse{" +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                ", result=" + result +
                '}';
    }
}
