package com.daltedex.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.target.Target;

/**
 * One image request: what to load (url, file, bytes), where (an ImageView or a target) and how.
 * Made with Builder. Unless isTransform(false), the image is center-cropped (fit-centered with
 * isFitCenter, circle-cropped with isCircle).
 */
public class ImageLoaderOptions {

    /**
     * Which data the disk cache keeps; null leaves Glide's automatic choice.
     */
    public enum DiskCacheStrategy {
        All, NONE, RESOURCE, DATA
    }

    /**
     * A lower-resolution version loaded first, as a fraction of the full size.
     */
    public static class Thumbnail {
        private final float mSizeMultiplier;

        public Thumbnail(float sizeMultiplier) {
            mSizeMultiplier = sizeMultiplier;
        }

        public float getSizeMultiplier() {
            return mSizeMultiplier;
        }
    }

    private final ImageView viewContainer;
    private final Object url;
    private final int placeholderResId;
    private final Drawable placeholderDrawable;
    private final int errorResId;
    private final Drawable errorDrawable;
    private final int overrideWidth;
    private final int overrideHeight;
    private final boolean isFitCenter;
    private final boolean isCircle;
    private final boolean isTransform;
    private final boolean asBitmap;
    private final boolean asGif;
    private final DiskCacheStrategy diskCacheStrategy;
    private final TransitionOptions<?, ?> transition;
    private final Target<?> target;
    private final Thumbnail thumbnail;
    private final DecodeFormat format;

    private ImageLoaderOptions(Builder builder) {
        viewContainer = builder.viewContainer;
        url = builder.url;
        placeholderResId = builder.placeholderResId;
        placeholderDrawable = builder.placeholderDrawable;
        errorResId = builder.errorResId;
        errorDrawable = builder.errorDrawable;
        overrideWidth = builder.overrideWidth;
        overrideHeight = builder.overrideHeight;
        isFitCenter = builder.isFitCenter;
        isCircle = builder.isCircle;
        isTransform = builder.isTransform;
        asBitmap = builder.asBitmap;
        asGif = builder.asGif;
        diskCacheStrategy = builder.diskCacheStrategy;
        transition = builder.transition;
        target = builder.target;
        thumbnail = builder.thumbnail;
        format = builder.format;
    }

    public ImageView getViewContainer() {
        return viewContainer;
    }

    public Object getUrl() {
        return url;
    }

    public int getPlaceholderResId() {
        return placeholderResId;
    }

    public Drawable getPlaceholderDrawable() {
        return placeholderDrawable;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public Drawable getErrorDrawable() {
        return errorDrawable;
    }

    public int getOverrideWidth() {
        return overrideWidth;
    }

    public int getOverrideHeight() {
        return overrideHeight;
    }

    public boolean isFitCenter() {
        return isFitCenter;
    }

    public boolean isCircle() {
        return isCircle;
    }

    public boolean isTransform() {
        return isTransform;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public TransitionOptions<?, ?> getTransition() {
        return transition;
    }

    public Target<?> getTarget() {
        return target;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public DecodeFormat getFormat() {
        return format;
    }

    public static class Builder {
        private ImageView viewContainer;
        private Object url;
        private int placeholderResId;
        private Drawable placeholderDrawable;
        private int errorResId;
        private Drawable errorDrawable;
        private int overrideWidth;
        private int overrideHeight;
        private boolean isFitCenter;
        private boolean isCircle;
        private boolean isTransform = true;
        private boolean asBitmap;
        private boolean asGif;
        private DiskCacheStrategy diskCacheStrategy;
        private TransitionOptions<?, ?> transition;
        private Target<?> target;
        private Thumbnail thumbnail;
        private DecodeFormat format;

        /**
         * Loads url (a String, File or byte[]) into the view.
         */
        public Builder(ImageView viewContainer, Object url) {
            this.viewContainer = viewContainer;
            this.url = url;
        }

        /**
         * Loads url with no view; the result goes to the target.
         */
        public Builder(Object url) {
            this.url = url;
        }

        public Builder placeholder(int resId) {
            placeholderResId = resId;
            return this;
        }

        public Builder placeholder(Drawable drawable) {
            placeholderDrawable = drawable;
            return this;
        }

        public Builder error(int resId) {
            errorResId = resId;
            return this;
        }

        public Builder error(Drawable drawable) {
            errorDrawable = drawable;
            return this;
        }

        /**
         * Decodes at width x height pixels; sizes of 0 or less leave the view's size.
         */
        public Builder override(int width, int height) {
            overrideWidth = width;
            overrideHeight = height;
            return this;
        }

        public Builder isFitCenter(boolean fitCenter) {
            isFitCenter = fitCenter;
            return this;
        }

        public Builder isCircle(boolean circle) {
            isCircle = circle;
            return this;
        }

        public Builder isTransform(boolean transform) {
            isTransform = transform;
            return this;
        }

        public Builder asBitmap(boolean bitmap) {
            asBitmap = bitmap;
            return this;
        }

        public Builder asGif(boolean gif) {
            asGif = gif;
            return this;
        }

        public Builder diskCacheStrategy(DiskCacheStrategy strategy) {
            diskCacheStrategy = strategy;
            return this;
        }

        public Builder transition(TransitionOptions<?, ?> transitionOptions) {
            transition = transitionOptions;
            return this;
        }

        public Builder target(Target<?> target) {
            this.target = target;
            return this;
        }

        public Builder thumbnail(Thumbnail thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        public Builder format(DecodeFormat format) {
            this.format = format;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}
