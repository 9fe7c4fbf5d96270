/*
 * Supplies the banner widget with plain ImageViews and fills each one by loading its path, cast to
 * a String, through Glide on the application context.
 */
package com.daltedex.literaturemodule.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {
    @Override
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context.getApplicationContext()).load(((String) path))
                .into(imageView);
    }
}
