/*
 * Wraps the list under the defaultBooks key; its elements compare through BookDetailBean.equals,
 * so contains and indexOf match on bookId alone.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShelfBooksResult implements Serializable {

    @SerializedName("defaultBooks")
    public List<BookDetailBean> books;

    @Override
    public String toString() {
        return "ShelfBooksResult{" +
                "books=" + books +
                '}';
    }
}
