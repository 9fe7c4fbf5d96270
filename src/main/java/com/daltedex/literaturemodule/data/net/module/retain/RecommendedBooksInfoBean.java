package com.daltedex.literaturemodule.data.net.module.retain;

/**
 * One recommended book; its extra text sits at the same index in recommendedExtraInfo.
 */
public class RecommendedBooksInfoBean {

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
