package com.daltedex.literaturemodule.data.net.module.search;

import com.google.gson.t.c_2;

import java.io.Serializable;

public class SearchHotTagResult implements Serializable {
    /**
     * An int, not a boolean, so it is compared as a number.
     */
    @c_2(value = "is_hot")
    public int isHot;
    @c_2(value = "tag_name")
    public String tagName;

}
