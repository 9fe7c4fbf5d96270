package com.daltedex.literaturemodule.data.net.module.retain;

import java.io.Serializable;

/**
 * One recommended book; its extra text sits at the same index in recommendedExtraInfo.
 */
public class RecommendedBooksInfoBean implements Serializable {

    private int bookId;
    private String bookTitle;
    private String bookAuthor;
    private String bookCoverImage;
    private String bookBClassificationName;

    public int getBookId() {
        return bookId;
    }

    public String getBookTitle() {
        return bookTitle;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    public String getBookCoverImage() {
        return bookCoverImage;
    }

    public String getBookBClassificationName() {
        return bookBClassificationName;
    }
}
