// Stand-in for the maker's own ad platform ("Naga"): a native ad; a video one carries its Media,
// an image one none (its creative is the AD's image URL).
package com.daltedex.ads.naga;

public class NativeAd {

    private final Media mMedia;

    public NativeAd(Media media) {
        mMedia = media;
    }

    public Media getMedia() {
        return mMedia;
    }
}
