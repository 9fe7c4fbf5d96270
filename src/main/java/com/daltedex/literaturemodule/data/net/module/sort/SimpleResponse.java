/*
 * Holds only the status fields that the other envelopes share (is_ios, timestamp, err_msg, req_id
 * and result_code) and has no result payload to unwrap.
 */
package com.daltedex.literaturemodule.data.net.module.sort;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SimpleResponse implements Serializable {
    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;

    /**
     * The log label is SortResponse rather than the class name, so logs must be searched for that
     * text.
     */
    @Override
    public String toString() {
        return "SortResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
