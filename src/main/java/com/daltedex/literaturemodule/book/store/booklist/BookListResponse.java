/*
 * Gson-mapped, Serializable envelope of a book-list reply. result_code, err_msg, req_id, timestamp
 * and is_ios sit beside result, which reaches the BookListBean through BookListResult.
 */
package com.daltedex.literaturemodule.book.store.booklist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookListResponse  implements Serializable {
    @SerializedName("is_ios")
    public boolean isIos;
    /**
     * The timestamp is kept as the String received, not parsed.
     */
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public BookListResult result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "BookListResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }


}
