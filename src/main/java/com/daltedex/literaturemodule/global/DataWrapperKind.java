/*
 * Enumerates kinds of wrapped data, grouped by page. Java serializes enum constants by name, so
 * renaming one breaks values already stored.
 */
package com.daltedex.literaturemodule.global;

import java.io.Serializable;

public enum DataWrapperKind implements Serializable {

    // Book Detail Page
    BookDetail,
    BookDetailDivider,
    BookDetailRecommend,
    BookDetailReport,
    BookDetailAd,

    // Book List Detail Page
    BookList,
    BookListImg,
    BookListBook,
    BookListCall,

    SearchBook,
    SortBook,

    Choice,

    ReadingRecord
}
