/*
 * Holds one trumpet entry as Gson fills it from JSON, mapping snake_case keys such as book_name
 * and show_status onto Java fields. It is Serializable, so an instance can be passed or stored
 * whole.
 */
package com.daltedex.literaturemodule.data.net.module.trumpet;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TrumpetBean implements Serializable {
    @SerializedName("book_name")
    public String bookName;
    @SerializedName("title")
    public String title;
    @SerializedName("short_url")
    public String shortUrl;
    @SerializedName("book_list_id")
    public int bookListId;
    @SerializedName("book_id")
    public int bookId;
    @SerializedName("type")
    public int type;
    @SerializedName("update_arr_index")
    public int updateArrIndex;
    @SerializedName("show_status")
    public int showStatus;

    /**
     * Builds a one-line debug string listing every field by its Java name, not by its JSON key.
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
