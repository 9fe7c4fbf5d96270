/*
 * Payload of ChoiceResponse: a list of book-list entries read from handpick_info, each giving a
 * list's cover, description, id, name, type and the ids of the books it holds.
 */
package com.daltedex.literaturemodule.data.net.module.choice;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChoiceBean implements Serializable {

    @SerializedName("handpick_info")
    public List<HandpickInfoBean> handpickInfo;

    public static class HandpickInfoBean implements Serializable {

        @SerializedName("book_list_cover_img")
        public String bookListCoverImg;
        @SerializedName("book_list_desc")
        public String bookListDesc;
        @SerializedName("book_list_id")
        public int bookListId;
        @SerializedName("book_list_name")
        public String bookListName;
        @SerializedName("type")
        public String type;
        /**
         * Integer ids, whereas BookDetailBean.bookId is a long, so matching them needs a widening
         * conversion.
         */
        @SerializedName("book_list_all_book_id")
        public List<Integer> bookListAllBookId;

    }
}
