/*
 * Payload of BookResponse: one detailed book plus two lists of related books, each element a
 * BookDetailBean.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookResult implements Serializable {

    /**
     * detailedBookInfo
     */
    @SerializedName("detailedBookInfo")
    public BookDetailBean bookDetail;


    /**
     * 书籍推荐
     */
    @SerializedName("hotBookSimilar")
    public List<BookDetailBean> books;

    /**
     * Kept apart from books, which reads hotBookSimilar; either list stays null when its key is
     * missing from the JSON.
     */
    @SerializedName("similarBooks")
    public List<BookDetailBean> similarBooks;

    @Override
    public String toString() {
        return "BookResult{" +
                "bookDetail=" + bookDetail +
                ", books=" + books +
                ", similarBooks=" + similarBooks +
                '}';
    }
}
