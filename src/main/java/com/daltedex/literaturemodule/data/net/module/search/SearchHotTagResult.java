/*
 * Holds one hot search tag: its name plus the raw int is_hot value, which Gson does not turn into
 * a boolean.
 */
package com.daltedex.literaturemodule.data.net.module.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchHotTagResult implements Serializable {
    @SerializedName(value = "is_hot")
    public int isHot;
    @SerializedName(value = "tag_name")
    public String tagName;

}
