// Stand-in for the maker's own ad platform ("Naga"): the video creative of a native ad, shown by
// a MediaView; here the placeholder colour and its caption.
package com.daltedex.ads.naga;

public class Media {

    private final int mColor;
    private final String mCaption;

    public Media(int color, String caption) {
        mColor = color;
        mCaption = caption;
    }

    int getColor() {
        return mColor;
    }

    String getCaption() {
        return mCaption;
    }
}
