package com.daltedex.literaturemodule.data.net.module.trumpet;

import com.google.gson.t.c_2;

import java.io.Serializable;

/**
 * One entry of TrumpetResult.trumpetInfo. Serializable, so any field added here must also be
 * serializable, as the String and int fields are.
 */
public class TrumpetBean implements Serializable {
    @c_2("book_name")
    public String bookName;
    @c_2("title")
    public String title;
    @c_2("short_url")
    public String shortUrl;
    @c_2("book_list_id")
    public int bookListId;
    @c_2("book_id")
    public int bookId;
    @c_2("type")
    public int type;
    @c_2("update_arr_index")
    public int updateArrIndex;
    @c_2("show_status")
    public int showStatus;

    /**
     * Lists every field, so a field added to the class should be added here as well.
     */
    @Override
    public String toString() {
        return "TrumpetBean{" +
                "bookName='" + bookName + '\'' +
                ", title='" + title + '\'' +
                ", shortUrl='" + shortUrl + '\'' +
                ", bookListId=" + bookListId + '\'' +
                ", bookId=" + bookId + '\'' +
                ", type=" + type + '\'' +
                ", updateArrIndex=" + updateArrIndex + '\'' +
                ", showStatus=" + showStatus +
                '}';
    }
}
