/*
 * Envelope for a book-detail reply: Gson fills the request id, result code, error message,
 * timestamp and is_ios flag from the top-level JSON, and reads the payload under result into a
 * BookResult. ChapterResponse and ShelfBooksResponse use the same envelope keys.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("result")
    public BookResult result;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;

    @Override
    public String toString() {
        return "BookRespnse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", result=" + result +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                '}';
    }
}
