/*
 * Extra detail tied to a recommended book by bookId: a content string, a rate kept as text and an
 * int star value.
 */
package com.daltedex.literaturemodule.data.net.module.retain;

import java.io.Serializable;

public class RecommendedExtraInfoBean implements Serializable {

    /**
     * These fields bind by name when parsed as part of ReadRetainResult. rate stays a String,
     * taken as given rather than parsed as a number, while a missing bookId or star reads as 0.
     */
    private int bookId;
    private String content;
    private String rate;
    private int star;

    public int getBookId() {
        return bookId;
    }

    public String getContent() {
        return content;
    }

    public String getRate() {
        return rate;
    }

    public int getStar() {
        return star;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
