package com.daltedex.literaturemodule.data.net.module.retain;

/**
 * A recommended book joined with its extra text, as the exit dialog shows it.
 */
public class ReadRetainRecommendBook {

    public int bookId;
    public String bookTitle;
    public String bookAuthor;
    public String bookCoverImage;
    public String bookBClassificationName;
    public int star;
    public String rate;
    public String content;
}
