package com.daltedex.literaturemodule.book.read.readerpage.component;

/**
 * Sizes shared by the parts drawn on a reader page, set by the page loader when the view size is
 * known.
 */
public class BasePageComponent {

    protected int mDisplayWidth;
    protected int mDisplayHeight;
    protected int mMarginWidth;
    protected int mMarginHeight;
    protected int mVisibleWidth;
    protected int mVisibleHeight;

    public void setMDisplayWidth(int displayWidth) {
        mDisplayWidth = displayWidth;
    }

    public void setMDisplayHeight(int displayHeight) {
        mDisplayHeight = displayHeight;
    }

    public void setMMarginWidth(int marginWidth) {
        mMarginWidth = marginWidth;
    }

    public void setMMarginHeight(int marginHeight) {
        mMarginHeight = marginHeight;
    }

    public void setMVisibleWidth(int visibleWidth) {
        mVisibleWidth = visibleWidth;
    }

    public void setMVisibleHeight(int visibleHeight) {
        mVisibleHeight = visibleHeight;
    }
}
