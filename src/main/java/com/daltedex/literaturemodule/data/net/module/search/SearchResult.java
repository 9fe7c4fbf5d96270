/*
 * Holds one book from search results: id, title, cover, description, author, recommend words, two
 * int classification fields A and B, and a name for B. It has no toString, so logging shows only
 * the default object identity.
 */
package com.daltedex.literaturemodule.data.net.module.search;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SearchResult implements Serializable {
    @SerializedName(value = "bookId")
    public long bookId;
    @SerializedName(value = "bookTitle")
    public String bookTitle;
    @SerializedName(value = "bookCoverImage")
    public String bookCoverImage;
    @SerializedName(value = "bookDesc")
    public String bookDesc;
    @SerializedName(value = "bookAuthor")
    public String bookAuthor;
    @SerializedName(value = "bookAClassification")
    public int bookAClassification;
    @SerializedName(value = "bookBClassification")
    public int bookBClassification;
    @SerializedName(value = "bookRecommendWords")
    public String bookRecommendWords;
    @SerializedName(value = "bookBClassificationName")
    public String bookBClassificationName;
}
