package com.daltedex.smartdialer.retrofit.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's reply envelope; result_code 2000 means success.
 */
public class BaseResponse<T> {

    public static final int CODE_SUCCESS = 2000;

    @SerializedName("result_code")
    public int resultCode;

    @SerializedName("err_msg")
    public String errMsg;

    @SerializedName("req_id")
    public int reqId;

    @SerializedName("result")
    public T result;

    public boolean isSuccess() {
        return resultCode == CODE_SUCCESS;
    }
}
