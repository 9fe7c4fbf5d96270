/*
 * Payload of ChapterResponse: a list of ChapterBean read from the content key, null when that key
 * is absent.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ChapterResult implements Serializable {

    @SerializedName("content")
    public List<ChapterBean> content;

    @Override
    public String toString() {
        return "ChapterResult{" +
                "content=" + content +
                '}';
    }
}
