/*
 * Gson-mapped, Serializable model of one book list. Each field is bound to a snake_case JSON key
 * by @SerializedName, so renaming a field does not change the key it reads.
 */
package com.daltedex.literaturemodule.book.store.booklist;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/***
 * 书单的详细信息
 *
 * */
public class BookListBean implements Serializable {
    @SerializedName("book_list_desc")
    public String bookListDesc;
    @SerializedName("book_list_id")
    public int bookListId;
    @SerializedName("book_list_cover_img")
    public String bookListCoverImg;
    @SerializedName("book_list_name")
    public String bookListName;

    /**
     * Ids and full details arrive as two separate lists, and nothing here ties them together.
     */
    @SerializedName("book_list_all_book_id")
    public List<Integer> bookListAllBookId;

    @SerializedName("book_list_all_book_info")
    public List<BookDetailBean> bookListAllBookInfo;

    @Override
    public String toString() {
        // Nested lists print through their own toString.
        return "BookListBean{" +
                "bookListDesc='" + bookListDesc + '\'' +
                ", bookListId=" + bookListId +
                ", bookListCoverImg='" + bookListCoverImg + '\'' +
                ", bookListName='" + bookListName + '\'' +
                ", bookListAllBookId=" + bookListAllBookId +
                ", bookListAllBookInfo=" + bookListAllBookInfo +
                '}';
    }
}
