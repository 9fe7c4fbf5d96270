package com.daltedex.imageloader.interfaces;

import android.graphics.drawable.Drawable;

/**
 * Hears the outcome of loading an image as a drawable.
 */
public interface ImageDrawableListener {

    void onLoadSuc(Drawable drawable);

    void onLoadFailed(Drawable errorDrawable);
}
