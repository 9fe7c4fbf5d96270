package com.daltedex.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.daltedex.imageloader.glide.IGlideLoaderstrategy;
import com.daltedex.imageloader.widgets.ringprogressbar.ProgressRingBar;

import java.io.File;

/**
 * Loads images through Glide as ImageLoaderOptions describe.
 */
public class ImageLoaderManager implements IGlideLoaderstrategy {

    private Context mContext;

    private ImageLoaderManager() {
    }

    private static class Holder {
        private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();
    }

    public static ImageLoaderManager getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public void showImage(ImageLoaderOptions options) {
        load(options, null);
    }

    /**
     * The text and the progress bar show while the image loads and hide when it ends.
     */
    public void showImage(ImageLoaderOptions options, final TextView textView, final ProgressBar progressBar) {
        setVisible(textView, true);
        setVisible(progressBar, true);
        load(options, new Runnable() {
            @Override
            public void run() {
                setVisible(textView, false);
                setVisible(progressBar, false);
            }
        });
    }

    /**
     * The ring shows while the image loads and hides when it ends.
     */
    public void showImage(ImageLoaderOptions options, final ProgressRingBar progressRingBar) {
        setVisible(progressRingBar, true);
        load(options, new Runnable() {
            @Override
            public void run() {
                setVisible(progressRingBar, false);
            }
        });
    }

    /**
     * progressImg shows imageResId while the image loads and hides when it ends.
     */
    public void showImage(ImageLoaderOptions options, final ImageView progressImg, int imageResId) {
        if (progressImg != null) {
            progressImg.setImageResource(imageResId);
        }
        setVisible(progressImg, true);
        load(options, new Runnable() {
            @Override
            public void run() {
                setVisible(progressImg, false);
            }
        });
    }

    private static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private RequestManager requestManager(ImageLoaderOptions options) {
        ImageView view = options.getViewContainer();
        return Glide.with(view != null ? view.getContext() : mContext);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void load(ImageLoaderOptions options, final Runnable onFinished) {
        RequestManager manager = requestManager(options);
        RequestBuilder builder;
        if (options.isAsGif()) {
            builder = manager.asGif();
        } else if (options.isAsBitmap()) {
            builder = manager.asBitmap();
        } else {
            builder = manager.asDrawable();
        }
        builder = builder.load(options.getUrl());

        RequestOptions requestOptions = new RequestOptions();
        if (options.getPlaceholderDrawable() != null) {
            requestOptions = requestOptions.placeholder(options.getPlaceholderDrawable());
        } else if (options.getPlaceholderResId() != 0) {
            requestOptions = requestOptions.placeholder(options.getPlaceholderResId());
        }
        if (options.getErrorDrawable() != null) {
            requestOptions = requestOptions.error(options.getErrorDrawable());
        } else if (options.getErrorResId() != 0) {
            requestOptions = requestOptions.error(options.getErrorResId());
        }
        if (options.getOverrideWidth() > 0 && options.getOverrideHeight() > 0) {
            requestOptions = requestOptions.override(options.getOverrideWidth(), options.getOverrideHeight());
        }
        DiskCacheStrategy strategy = toGlide(options.getDiskCacheStrategy());
        if (strategy != null) {
            requestOptions = requestOptions.diskCacheStrategy(strategy);
        }
        if (options.isTransform()) {
            if (options.isCircle()) {
                requestOptions = requestOptions.circleCrop();
            } else if (options.isFitCenter()) {
                requestOptions = requestOptions.fitCenter();
            } else {
                requestOptions = requestOptions.centerCrop();
            }
        } else {
            requestOptions = requestOptions.dontTransform();
        }
        if (options.getFormat() != null) {
            requestOptions = requestOptions.format(options.getFormat());
        }
        builder = builder.apply(requestOptions);

        if (options.getThumbnail() != null) {
            builder = builder.thumbnail(options.getThumbnail().getSizeMultiplier());
        }
        if (options.getTransition() != null) {
            builder = builder.transition(options.getTransition());
        }
        if (onFinished != null) {
            builder = builder.listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    onFinished.run();
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    onFinished.run();
                    return false;
                }
            });
        }

        if (options.getTarget() != null) {
            builder.into(options.getTarget());
        } else if (options.getViewContainer() != null) {
            builder.into(options.getViewContainer());
        }
    }

    private static DiskCacheStrategy toGlide(ImageLoaderOptions.DiskCacheStrategy strategy) {
        if (strategy == null) {
            return null;
        }
        switch (strategy) {
            case All:
                return DiskCacheStrategy.ALL;
            case NONE:
                return DiskCacheStrategy.NONE;
            case RESOURCE:
                return DiskCacheStrategy.RESOURCE;
            case DATA:
                return DiskCacheStrategy.DATA;
            default:
                return null;
        }
    }

    /**
     * Stops starting requests of that context's screen (for example while a list flings).
     */
    @Override
    public void pause(Context context) {
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resume(Context context) {
        Glide.with(context).resumeRequests();
    }

    @Override
    public void cleanMemory() {
        Glide.get(mContext).clearMemory();
    }

    @Override
    public void trimMemory(int level) {
        Glide.get(mContext).trimMemory(level);
    }

    /**
     * Downloads the image into Glide's disk cache and hands over the file.
     */
    @Override
    public void downloadImage(Context context, String url, final IDownloadCallback callback) {
        Glide.with(context).downloadOnly().load(url).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                if (callback != null) {
                    callback.onDownloadSuccess(resource);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (callback != null) {
                    callback.onDownloadFailed();
                }
            }
        });
    }
}
