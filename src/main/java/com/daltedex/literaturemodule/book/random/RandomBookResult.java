package com.daltedex.literaturemodule.book.random;

import com.google.gson.t.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, and the list's element type RandomBookBean is Serializable too.
 */
public class RandomBookResult implements Serializable {

    @c_2("randomRecommendedBookReason")
    public String randomRecommendedBookReason;
    @c_2("randomRecommendedBookInfo")
    public List<RandomBookBean> randomRecommendedBookInfo;

    @Override
    public String toString() {
        // A null list prints as "null".
        return "RandomBookResult{" +
                "randomRecommendedBookReason='" + randomRecommendedBookReason + '\'' +
                ", randomRecommendedBookInfo=" + randomRecommendedBookInfo +
                '}';
    }
}
