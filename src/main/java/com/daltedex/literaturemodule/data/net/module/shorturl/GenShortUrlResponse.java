/*
 * Wraps a GenShortUrlResult in the same envelope fields as ShelfCacheResponse, with a String
 * timestamp. The class itself does not implement Serializable, even though its nested result does,
 * so Java serialization of it throws.
 */
package com.daltedex.literaturemodule.data.net.module.shorturl;

import com.google.gson.annotations.SerializedName;

public class GenShortUrlResponse {
    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public GenShortUrlResult result;
    @SerializedName("req_id")
    public int reqId;
    /**
     * Gson leaves resultCode at 0 when the key is absent, so a missing code reads the same as a
     * code of 0.
     */
    @SerializedName("result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "GenShortUrlResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
