/*
 * Holds a book name and a chapter name as one Serializable pair, set and read through final
 * accessors. Both fields stay null until their setters run.
 */
package com.daltedex.literaturemodule.book.read;

import java.io.Serializable;

public final class ReadFeedbackEntrance implements Serializable {
    private String bookName;
    private String chapterName;

    public final String getBookName() {
        return this.bookName;
    }

    public final void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public final String getChapterName() {
        return this.chapterName;
    }

    public final void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }
}
