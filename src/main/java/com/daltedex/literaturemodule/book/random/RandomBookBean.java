/*
 * Holds one recommended book that Gson fills from JSON, binding each public field through
 * @SerializedName to the key of the same name. Serializable lets it be written with Java
 * serialization, and toString lists every field for logging. The two classification fields stay
 * raw ints, with no names attached here.
 */
package com.daltedex.literaturemodule.book.random;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RandomBookBean implements Serializable {
    @SerializedName("bookCoverImage")
    public String bookCoverImage;
    @SerializedName("bookId")
    public int bookId;
    @SerializedName("bookAuthor")
    public String bookAuthor;
    @SerializedName("bookTitle")
    public String bookTitle;
    @SerializedName("bookDesc")
    public String bookDesc;
    @SerializedName("bookAClassification")
    public int bookAClassification;
    @SerializedName("bookBClassification")
    public int bookBClassification;

    @Override
    public String toString() {
        return "RandomBookBean{" +
                "bookCoverImage='" + bookCoverImage + '\'' +
                ", bookId=" + bookId +
                ", bookAuthor='" + bookAuthor + '\'' +
                ", bookTitle='" + bookTitle + '\'' +
                ", bookDesc='" + bookDesc + '\'' +
                ", bookAClassification=" + bookAClassification +
                ", bookBClassification=" + bookBClassification +
                '}';
    }
}
