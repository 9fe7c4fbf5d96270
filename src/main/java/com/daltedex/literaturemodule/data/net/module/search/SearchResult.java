package com.daltedex.literaturemodule.data.net.module.search;

import com.google.gson.t.c_2;

import java.io.Serializable;

public class SearchResult implements Serializable {
    /**
     * A long, wider than the int id in TasksBean.
     */
    @c_2(value = "bookId")
    public long bookId;
    @c_2(value = "bookTitle")
    public String bookTitle;
    @c_2(value = "bookCoverImage")
    public String bookCoverImage;
    @c_2(value = "bookDesc")
    public String bookDesc;
    @c_2(value = "bookAuthor")
    public String bookAuthor;
    /**
     * Both classification levels are ints; only the B level has a matching name field.
     */
    @c_2(value = "bookAClassification")
    public int bookAClassification;
    @c_2(value = "bookBClassification")
    public int bookBClassification;
    @c_2(value = "bookRecommendWords")
    public String bookRecommendWords;
    @c_2(value = "bookBClassificationName")
    public String bookBClassificationName;
}
