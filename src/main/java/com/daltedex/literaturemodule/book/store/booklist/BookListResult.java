/*
 * Gson-mapped wrapper whose single book_list_info key holds the BookListBean; it fills
 * BookListResponse.result.
 */
package com.daltedex.literaturemodule.book.store.booklist;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookListResult implements Serializable {
    @SerializedName("book_list_info")
    public BookListBean bookListInfo;

    @Override
    public String toString() {
        return "BookListResult{" +
                "bookListInfo=" + bookListInfo +
                '}';
    }
}
