/*
 * Mutable holder for a reading-error report: book title, chapter name, contact, error description
 * and an extra string, each with a getter and a setter.
 */
package com.daltedex.literaturemodule.data.net.module.readfeedback;

public class ReadFeedback {
    String bookTitle;
    String chapterName;
    String contactWay;
    String errorDesc;
    String extra;

    public String getBookTitle() {
        return bookTitle;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getContactWay() {
        return contactWay;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public String getExtra() {
        return extra;
    }

    public void setBookTitle(String bookTitle) {
        this.bookTitle = bookTitle;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
