package com.daltedex.literaturemodule.book.store.booklist;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * Reply wrapper for a book list request. The result field carries the details.
 */
public class BookListResponse  implements Serializable {
    @c_2("is_ios")
    public boolean isIos;
    @c_2("timestamp")
    public String timestamp;
    @c_2("err_msg")
    public String errMsg;
    /**
     * Serializing this response also serializes result, so BookListResult must stay Serializable.
     */
    @c_2("result")
    public BookListResult result;
    @c_2("req_id")
    public int reqId;
    @c_2("result_code")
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
