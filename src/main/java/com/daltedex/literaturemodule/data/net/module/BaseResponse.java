package com.daltedex.literaturemodule.data.net.module;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response envelope with a typed result: result_code and err_msg describe the call, and result
 * holds the payload.
 */
public class BaseResponse<T> implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public T result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "BaseResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
