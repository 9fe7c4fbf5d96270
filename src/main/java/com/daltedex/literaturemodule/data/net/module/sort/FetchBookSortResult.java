/*
 * The payload of the sort reply, where the JSON key classificationInfo is mapped to
 * sortModuleBeans, a list of BookSortModuleBean groups.
 */
package com.daltedex.literaturemodule.data.net.module.sort;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class FetchBookSortResult implements Serializable {
    @SerializedName("classificationInfo")
    public List<BookSortModuleBean> sortModuleBeans;

    @Override
    public String toString() {
        return "FetchBookSortResult{" +
                "sortModuleBeans=" + sortModuleBeans +
                '}';
    }
}
