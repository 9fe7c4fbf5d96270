package com.daltedex.literaturemodule.book.store.change;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.google.gson.t.c_2;

import java.io.Serializable;
import java.util.List;

/**
 * 换一波的数据接口
 */

public class ChangeBookBean implements Serializable {
    @c_2("blockDesc")
    public String blockDesc;
    @c_2("blockExtra")
    public String blockExtra;
    @c_2("blockName")
    public String blockName;
    /**
     * Serializing this bean needs BookDetailBean to be Serializable too. toString prints the whole
     * book list.
     */
    @c_2("blockBooks")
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
