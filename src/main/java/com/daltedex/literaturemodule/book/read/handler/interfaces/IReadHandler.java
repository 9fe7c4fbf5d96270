package com.daltedex.literaturemodule.book.read.handler.interfaces;

/**
 * Counts the pages read since the last reset.
 */
public interface IReadHandler {

    int getReadPage();

    void readOneMore();

    void reset();
}
