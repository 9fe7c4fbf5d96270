package com.daltedex.literaturemodule.book.random;

import com.google.gson.t.c_2;

import java.io.Serializable;

public class RandomBookBean implements Serializable {
    @c_2("bookCoverImage")
    public String bookCoverImage;
    @c_2("bookId")
    public int bookId;
    @c_2("bookAuthor")
    public String bookAuthor;
    @c_2("bookTitle")
    public String bookTitle;
    @c_2("bookDesc")
    public String bookDesc;
    @c_2("bookAClassification")
    public int bookAClassification;
    @c_2("bookBClassification")
    public int bookBClassification;

    @Override
    public String toString() {
        // Null String fields print as "null" inside the quotes.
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
