/*
 * The store payload, where the JSON key bookCityBlocks is mapped to storeBlocks, with one
 * StoreBlock per block in the reply.
 */
package com.daltedex.literaturemodule.data.net.module.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreResult implements Serializable {
    @SerializedName("bookCityBlocks")
    public List<StoreBlock> storeBlocks;

    @Override
    public String toString() {
        return "StoreResult{" +
                "storeBlocks=" + storeBlocks +
                '}';
    }
}
