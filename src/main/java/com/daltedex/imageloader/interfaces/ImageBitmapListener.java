package com.daltedex.imageloader.interfaces;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Hears the outcome of loading an image as a bitmap.
 */
public interface ImageBitmapListener {

    void onLoadSuc(Bitmap bitmap);

    void onLoadFailed(Drawable errorDrawable);
}
