package com.daltedex.literaturemodule.book.read.catalog;

import com.daltedex.literaturemodule.data.db.entity.Chapter;

/**
 * A chapter picked in the catalogue.
 */
public interface OnClickCatalogListener {

    void onClickCatalogChapter(Chapter chapter);
}
