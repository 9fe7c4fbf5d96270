package com.daltedex.literaturemodule.commercial.interfaces;

/**
 * Page turns asked for from the stand-alone ad page of the reader.
 */
public interface AdItemPageCallback {
    void adItemNext();

    void adItemPrev();
}
