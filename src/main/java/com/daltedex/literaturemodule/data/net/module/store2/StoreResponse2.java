/*
 * The envelope of the newer store call, made of status fields plus result, a StoreResult2 that
 * Gson fills by its plain field names because that class has no annotations.
 */
package com.daltedex.literaturemodule.data.net.module.store2;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreResponse2 implements Serializable {

    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result")
    public StoreResult2 result;
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("timestamp")
    public String timestamp;

    /**
     * result is printed with the default Object toString, since StoreResult2 does not override
     * toString.
     */
    @Override
    public String toString() {
        return "StoreResponse2{" +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                ", result=" + result +
                '}';
    }
}
