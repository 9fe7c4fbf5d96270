// Stand-in for youth Banner 1.4.x (com.youth.banner, not served on Maven Central):
// makes the image view of each Banner page and loads one image into it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    /** path is the item given to Banner.setImages for this page. */
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
