/*
 * The envelope returned by the book-sort request: is_ios, timestamp, err_msg, req_id and
 * result_code describe the call, and result holds a FetchBookSortResult with the category groups.
 * Unlike SignResponse, the timestamp here is mapped to a String rather than a long.
 */
package com.daltedex.literaturemodule.data.net.module.sort;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FetchBookSortResponse implements Serializable {

    @SerializedName("is_ios")
    public boolean isIos;
    @SerializedName("timestamp")
    public String timestamp;
    @SerializedName("err_msg")
    public String errMsg;
    @SerializedName("req_id")
    public int reqId;
    @SerializedName("result_code")
    public int resultCode;
    @SerializedName("result")
    public FetchBookSortResult result;

    /**
     * Printing result cascades through the toString methods of FetchBookSortResult,
     * BookSortModuleBean and SortItemBean, so one call writes out the whole category tree.
     */
    @Override
    public String toString() {
        return "FetchBookSortResponse{" +
                "isIos=" + isIos +
                ", timestamp='" + timestamp + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", reqId=" + reqId +
                ", resultCode=" + resultCode +
                ", result=" + result +
                '}';
    }
}
