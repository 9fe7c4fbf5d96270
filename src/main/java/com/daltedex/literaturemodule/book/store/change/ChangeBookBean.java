/*
 * One Gson-mapped block of books: a name, a description, an extra string and its BookDetailBean
 * list. The @SerializedName keys equal the field names, so they only pin the keys against
 * renaming.
 */
package com.daltedex.literaturemodule.book.store.change;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 换一波的数据接口
 */

public class ChangeBookBean implements Serializable {
    @SerializedName("blockDesc")
    public String blockDesc;
    @SerializedName("blockExtra")
    public String blockExtra;
    @SerializedName("blockName")
    public String blockName;
    @SerializedName("blockBooks")
    public List<BookDetailBean> blockBooks;

    @Override
    public String toString() {
        return "ChangeBookBean{" +
                "blockDesc='" + blockDesc + '\'' +
                ", blockExtra='" + blockExtra + '\'' +
                ", blockName='" + blockName + '\'' +
                ", blockBooks=" + blockBooks +
                '}';
    }
}
