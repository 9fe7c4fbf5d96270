/*
 * Serializable holder for the id of the book list whose detail is to be opened, with a plain
 * getter and setter. Being Serializable lets it be put into an Intent or Bundle.
 */
package com.daltedex.literaturemodule.book.store.booklist;

import java.io.Serializable;

/**
 * 对于书单详情的触发来源
 */
public final class BookListEntrance implements Serializable {
    private int bookListId;

    public BookListEntrance(int bookListId) {
        this.bookListId = bookListId;
    }

    public final int getBookListId() {
        return bookListId;
    }

    public final void setBookListId(int bookListId) {
        this.bookListId = bookListId;
    }

    @Override
    public String toString() {
        return "BookListEntrance{" +
                "BookListId=" + bookListId +
                '}';
    }
}
