/*
 * One block of the older store page, where a name, a description and an extra string label the
 * block and blockBooks lists its BookDetailBean entries. StoreResult holds these blocks in order
 * under bookCityBlocks.
 */
package com.daltedex.literaturemodule.data.net.module.store;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreBlock implements Serializable {
    @SerializedName("blockExtra")
    public String blockExtra;
    @SerializedName("blockDesc")
    public String blockDesc;
    @SerializedName("blockName")
    public String blockName;
    @SerializedName("blockBooks")
    public List<BookDetailBean> blockBooks;

    /**
     * Includes the whole book list, so logging a block that holds many books produces one long
     * line.
     */
    @Override
    public String toString() {
        return "StoreBlock{" +
                "blockExtra='" + blockExtra + '\'' +
                ", blockDesc='" + blockDesc + '\'' +
                ", blockName='" + blockName + '\'' +
                ", blockBooks=" + blockBooks +
                '}';
    }
}
