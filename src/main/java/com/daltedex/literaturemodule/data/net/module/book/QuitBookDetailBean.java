/*
 * A smaller book record with seven Gson-mapped fields and no equals, hashCode or toString
 * overrides, so comparisons are by reference.
 */
package com.daltedex.literaturemodule.data.net.module.book;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuitBookDetailBean implements Serializable {

    @SerializedName("bookAuthor")
    public String bookAuthor;
    @SerializedName("bookId")
    public long bookId;
    /**
     * Declared as a String here, while BookDetailBean declares the same key as an int.
     */
    @SerializedName("bookBClassification")
    public String bookBClassification;
    @SerializedName("bookTitle")
    public String bookTitle;
    @SerializedName("bookCoverImage")
    public String bookCoverImage;
    @SerializedName("bookDesc")
    public String bookDesc;
    @SerializedName("bookBClassificationName")
    public String bookBClassificationName;
}
