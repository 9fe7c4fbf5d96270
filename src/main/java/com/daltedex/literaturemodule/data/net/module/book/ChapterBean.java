/*
 * One chapter as Gson reads it, used both as an element of BookDetailBean.chapters and of
 * ChapterResult.content.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChapterBean implements Serializable{

    /**
     * Included verbatim by toString, so logging a bean or a chapter list prints the whole text.
     */
    @SerializedName("chapterContent")
    public String chapterContent;
    @SerializedName("chapterId")
    public long chapterId;
    @SerializedName("chapterUniqueId")
    public long chapterUniqueId;
    /**
     * A long, the same type as BookDetailBean.bookId.
     */
    @SerializedName("bookId")
    public long bookId;
    @SerializedName("chapterTitle")
    public String chapterTitle;

    @Override
    public String toString() {
        return "ChapterBean{" +
                "chapterContent='" + chapterContent + '\'' +
                ", chapterId=" + chapterId +
                ", chapterUniqueId=" + chapterUniqueId +
                ", bookId=" + bookId +
                ", chapterTitle='" + chapterTitle + '\'' +
                '}';
    }
}
