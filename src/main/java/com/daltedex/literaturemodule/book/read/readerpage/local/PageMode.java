package com.daltedex.literaturemodule.book.read.readerpage.local;

/**
 * Page-turn effects. Saved by ordinal, so the order of the constants is fixed.
 */
public enum PageMode {
    SIMULATION, COVER, SLIDE, NONE, SCROLL
}
