/*
 * Gson-mapped, Serializable top level of a swap-batch reply, where the changeBooks key holds the
 * list of ChangeBookBean blocks.
 */
package com.daltedex.literaturemodule.book.store.change;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChangeBookResult implements Serializable {
    @SerializedName("changeBooks")
    public List<ChangeBookBean> changeBooks;
    @Override
    public String toString() {
        return "ChangeBookResult{" +
                "changeBooks=" + changeBooks +
                '}';
    }
}
