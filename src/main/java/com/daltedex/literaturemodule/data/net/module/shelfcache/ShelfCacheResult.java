/*
 * Lists book ids read from "remove_book_id_list", each boxed as a Long. The list is null if the
 * key is missing and empty for an empty array.
 */
package com.daltedex.literaturemodule.data.net.module.shelfcache;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShelfCacheResult implements Serializable {
    @SerializedName("remove_book_id_list")
    public List<Long> removeBookIdList;

    @Override
    public String toString() {
        return "ShelfCacheResult{" +
                "removeBookIdList=" + removeBookIdList +
                '}';
    }
}
