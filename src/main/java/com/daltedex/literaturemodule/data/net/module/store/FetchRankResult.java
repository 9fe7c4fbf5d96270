/*
 * A ranking payload holding four separate BookDetailBean lists, each filled from its own JSON key:
 * the overall ranking, classification books, hot search and new books. Any key missing from the
 * JSON leaves its list null, so readers must check each list before use.
 */
package com.daltedex.literaturemodule.data.net.module.store;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FetchRankResult implements Serializable {
    @SerializedName("rankingBooks")
    public List<BookDetailBean> rankingBooks;
    @SerializedName("classificationInfoBooks")
    public List<BookDetailBean> classificationInfoBooks;
    @SerializedName("hotSearchRanking")
    public List<BookDetailBean> hotSearchRanking;
    @SerializedName("newBookRanking")
    public List<BookDetailBean> newBookRanking;

    @Override
    public String toString() {
        return "FetchRankResult{" +
                "rankingBooks=" + rankingBooks +
                ", classificationInfoBooks=" + classificationInfoBooks +
                ", hotSearchRanking=" + hotSearchRanking +
                ", newBookRanking=" + newBookRanking +
                '}';
    }
}
