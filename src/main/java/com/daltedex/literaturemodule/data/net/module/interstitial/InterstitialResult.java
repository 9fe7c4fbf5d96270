package com.daltedex.literaturemodule.data.net.module.interstitial;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * Ids are ints, so an unset bookId or bookListId reads as 0 rather than null.
 */
public class InterstitialResult implements Serializable {

    @c_2("type")
    public int type;

    @c_2("image_url")
    public String imageUrl;

    @c_2("book_id")
    public int bookId;

    @c_2("book_list_id")
    public int bookListId;

    @c_2("short_url")
    public String shortUrl;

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
