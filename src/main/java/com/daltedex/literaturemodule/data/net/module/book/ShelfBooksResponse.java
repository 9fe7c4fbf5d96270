/*
 * Envelope for the shelf reply, with the same six keys as BookResponse; the result key is read
 * into a ShelfBooksResult.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/***
 * GSON
 */
public class ShelfBooksResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public ShelfBooksResult result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;

    /**
     * Nests the result's own toString, which in turn expands every BookDetailBean in the list.
     */
    @Override
    public String toString() {
        return "ShelfBooksResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
