/*
 * One category group from the sort endpoint, holding a description and its SortItemBean entries,
 * keyed by the JSON names classficationdesc and classficationBooks exactly as written.
 */
package com.daltedex.literaturemodule.data.net.module.sort;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BookSortModuleBean implements Serializable {
    @SerializedName("classficationdesc")
    public String classficationdesc;
    @SerializedName("classficationBooks")
    public List<SortItemBean> classficationBooks;

    /**
     * Builds a log string whose list part expands through SortItemBean.toString for each entry.
     */
    @Override
    public String toString() {
        return "BookSortMuduleBean{" +
                "classficationdesc='" + classficationdesc + '\'' +
                ", classficationBooks=" + classficationBooks +
                '}';
    }
}
