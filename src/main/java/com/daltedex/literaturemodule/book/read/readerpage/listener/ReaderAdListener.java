/*
 * Callbacks for requesting ads and supplying ad, chapter-end ad and cover page views.
 */
package com.daltedex.literaturemodule.book.read.readerpage.listener;

import android.view.View;

public interface ReaderAdListener {
    void onRequestChapterEndAd();

    View getChapterEndAdView();

    View getAdView();

    void onRequestAd();

    View getCoverPageView();
}
