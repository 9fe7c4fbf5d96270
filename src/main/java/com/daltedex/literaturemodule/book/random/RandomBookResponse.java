/*
 * Top-level reply that Gson parses a random-book request into: status fields (is_ios, timestamp,
 * err_msg, req_id, result_code) wrapped around one RandomBookResult payload. toString nests the
 * payload's own toString.
 */
package com.daltedex.literaturemodule.book.random;

import com.google.gson.annotations.SerializedName;

public class RandomBookResponse {

    @SerializedName("is_ios")
    public boolean isIos;
    /**
     * Kept as the raw string from the JSON; nothing here parses it into a time.
     */
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public RandomBookResult result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "RandomBookResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
