package com.daltedex.literaturemodule.book.read.page;

/**
 * Page and chapter changes of the reader's page loader.
 */
public interface OnPageChangeListener {

    void onChapterChange(long chapterId);

    void onPageChange(int pageIndex);

    void onPageCountChange(int count);
}
