package com.daltedex.literaturemodule.book.random;

import com.google.gson.t.c_2;

/**
 * Unlike RandomBookBean and RandomBookResult, this type is not Serializable.
 */
public class RandomBookResponse {

    @c_2("is_ios")
    public boolean isIos;
    @c_2("timestamp")
    public String timestamp;
    @c_2("err_msg")
    public String errMsg;
    @c_2("result")
    public RandomBookResult result;
    @c_2("req_id")
    public int reqId;
    @c_2("result_code")
    public int resultCode;

    @Override
    public String toString() {
        // The result is printed through RandomBookResult.toString, which in turn prints each book.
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
