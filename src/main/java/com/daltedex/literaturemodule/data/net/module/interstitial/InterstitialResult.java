/*
 * Gson model for one interstitial item: an int type code, an image URL, a book id, a book-list id
 * and a short URL.
 */
package com.daltedex.literaturemodule.data.net.module.interstitial;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InterstitialResult implements Serializable {

    @SerializedName("type")
    public int type;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("book_id")
    public int bookId;

    @SerializedName("book_list_id")
    public int bookListId;

    @SerializedName("short_url")
    public String shortUrl;

    /**
     * Lists type, bookId, bookListId, imageUrl and shortUrl for logging, and any null string
     * prints as null.
     */
    @Override
    public String toString() {
        return "InterstitialResult{" +
                "type=" + type +
                "bookId=" + bookId +
                "bookListId=" + bookListId +
                "imageUrl=" + imageUrl +
                "shortUrl=" + shortUrl +
                '}';
    }
}
