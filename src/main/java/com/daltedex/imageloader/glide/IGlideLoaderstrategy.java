package com.daltedex.imageloader.glide;

import android.content.Context;

import com.daltedex.imageloader.ImageLoaderOptions;

import java.io.File;

/**
 * What an image loading engine offers the app.
 */
public interface IGlideLoaderstrategy {

    /**
     * Hears the outcome of downloadImage.
     */
    interface IDownloadCallback {

        void onDownloadSuccess(File file);

        void onDownloadFailed();
    }

    void init(Context context);

    void showImage(ImageLoaderOptions options);

    void pause(Context context);

    void resume(Context context);

    void cleanMemory();

    void trimMemory(int level);

    void downloadImage(Context context, String url, IDownloadCallback callback);
}
