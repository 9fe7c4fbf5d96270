package com.daltedex.literaturemodule.data.net.module.shorturl;

import com.google.gson.t.c_2;

/**
 * Not Serializable, although its GenShortUrlResult is, so Java-serializing a whole response throws
 * NotSerializableException.
 */
public class GenShortUrlResponse {
    @c_2("is_ios")
    public boolean isIos;
    /**
     * timestamp is a String, as in ShelfCacheResponse.
     */
    @c_2("timestamp")
    public String timestamp;
    @c_2("err_msg")
    public String errMsg;
    @c_2("result")
    public GenShortUrlResult result;
    @c_2("req_id")
    public int reqId;
    @c_2("result_code")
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
