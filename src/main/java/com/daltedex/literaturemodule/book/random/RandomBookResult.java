/*
 * Payload of a RandomBookResponse: a reason text plus the list of RandomBookBean entries, which
 * Gson fills from their JSON keys.
 */
package com.daltedex.literaturemodule.book.random;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RandomBookResult implements Serializable {

    @SerializedName("randomRecommendedBookReason")
    public String randomRecommendedBookReason;
    /**
     * Gson leaves this null if the key is absent; toString then prints "null" rather than an empty
     * list.
     */
    @SerializedName("randomRecommendedBookInfo")
    public List<RandomBookBean> randomRecommendedBookInfo;

    @Override
    public String toString() {
        return "RandomBookResult{" +
                "randomRecommendedBookReason='" + randomRecommendedBookReason + '\'' +
                ", randomRecommendedBookInfo=" + randomRecommendedBookInfo +
                '}';
    }
}
