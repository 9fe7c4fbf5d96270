/*
 * Builds image requests and hands them to the ImageLoaderManager singleton. Most public methods
 * pack their arguments into an ImageLoaderOptions through its Builder and pass it to
 * ImageLoaderManager.getInstance().showImage, sometimes together with a progress view. Callback
 * variants wrap an ImageBitmapListener or ImageDrawableListener in a Glide SimpleTarget. init must
 * run first: it stores the Context that getContext and the blur step in loadGroupAvatarAndBlurBg
 * read, and it initialises the manager. The rest are helpers: an RxJava crop that works on the io
 * scheduler and sets the result on the main thread, blocking Glide bitmap fetches, and URL suffix
 * rewrites.
 */
package com.daltedex.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltedex.imageloader.glide.IGlideLoaderstrategy;
import com.daltedex.imageloader.interfaces.ImageBitmapListener;
import com.daltedex.imageloader.interfaces.ImageDrawableListener;
import com.daltedex.imageloader.module.GlideApp;
import com.daltedex.imageloader.utils.ImageUtil;
import com.daltedex.imageloader.widgets.ringprogressbar.ProgressRingBar;
import com.daltedex.library.utils.GaussBlurUtils;
import com.daltedex.library.utils.LogUtils;
import com.daltedex.library.utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;

public class ImageLoaderUtils {
    /**
     * Holds the Context from init on the one shared instance; it stays null until init runs, and
     * getContext and the group-avatar blur read it.
     */
    private Context sContext;

    private ImageLoaderUtils() {

    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SingleInstanceHolder {
        private static final ImageLoaderUtils INSTANCE = new ImageLoaderUtils();
    }

    public static final ImageLoaderUtils getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    /**
     * Passes the same Context to the manager, so later requests and the blur helper share it.
     */
    public void init(Context context) {
        sContext = context;
        ImageLoaderManager.getInstance().init(context);
    }

    /**
     * Forwards the Context as the tag to the manager; resume takes the same kind of tag.
     */
    public void pause(Context tag) {
        ImageLoaderManager.getInstance().pause(tag);
    }

    public void resume(Context tag) {
        ImageLoaderManager.getInstance().resume(tag);
    }

    public void cleanMemory() {
        ImageLoaderManager.getInstance().cleanMemory();
    }

    /**
     * The trim level is forwarded unchanged to the manager.
     */
    public void trimMemory(int level) {
        ImageLoaderManager.getInstance().trimMemory(level);
    }

    /**
     * Only overload that passes a TextView and ProgressBar with the options; no disk cache
     * strategy is set here, so the Builder's default applies.
     */
    public void load(String url, ImageView iv, int defaultImageResId, int errorImageResId, int imageWidth, int imageHeight, TextView textView, ProgressBar progressBar) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .placeholder(defaultImageResId).error(errorImageResId)
                .override(imageWidth, imageHeight).build(), textView, progressBar);
    }

    /**
     * Same as the fit-center overload below with isFitCenter false.
     */
    public void load(String url, ImageView iv, int defaultImageResId, int errorImageResId, int imageWidth, int imageHeight) {
        load(url, iv, false, defaultImageResId, errorImageResId, imageWidth, imageHeight);
    }

    /**
     * Caches only the fetched source data on disk (DATA) and resizes to imageWidth x imageHeight
     * through override.
     */
    public void load(String url, ImageView iv, boolean isFitCenter, int defaultImageResId, int errorImageResId, int imageWidth, int imageHeight) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .isFitCenter(isFitCenter)
                .placeholder(defaultImageResId).error(errorImageResId).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.DATA)
                .override(imageWidth, imageHeight).build());
    }

    /**
     * Uses empty_photo for both placeholder and error and a square size; for example imageSize 120
     * gives override(120, 120) with DATA caching through the chain below.
     */
    public void load(String url, ImageView iv, int imageSize) {
        int resGifError = R.drawable.empty_photo;
        load(url, iv, resGifError, resGifError, imageSize, imageSize);
    }

    /**
     * A null ImageView ends the call before any request is built.
     */
    public void load(String url, ImageView iv, int defaultImageResId, int errorImageResId) {
        if (iv == null) {
            return;
        }
        // For a null or empty url the error image is set at once; the request below is still built
        // and sent.
        if (StringUtils.isEmptyOrNullStr(url)) {
            iv.setImageResource(errorImageResId);
        }
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .placeholder(defaultImageResId).error(errorImageResId)
                .diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.All).build());
    }

    /**
     * The given Bitmaps are wrapped as drawables for placeholder and error; the image is decoded
     * as a bitmap with no transform.
     */
    public void load(String url, ImageView iv, Bitmap defaultBitmap, Bitmap errorBitmap) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .placeholder(new BitmapDrawable(defaultBitmap)).isTransform(false).asBitmap(true)
                .error(new BitmapDrawable(errorBitmap)).build());
    }

    /**
     * Reads the whole asset into memory and loads the bytes as a GIF; an IOException is only
     * logged, and the stream is closed in finally whether or not reading succeeded.
     */
    public void loadLocalGif(Context context, String assetName, ImageView iv) {
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            // input2byte does not close the stream, so the finally block below owns closing it.
            ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, input2byte(in)).asGif(true).build());
        } catch (IOException io) {
            LogUtils.e("loadLocalGif failed");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Local path with no disk caching and no transform, since the file is already on the device.
     */
    public void localPicture(String url, ImageView iv) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url).isTransform(false).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.NONE).build());
    }

    /**
     * Same as the path variant but with a File source and placeholder and error resources.
     */
    public void localPicture(File file, ImageView iv, int defaultImageResId, int errorImageResId) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, file).placeholder(defaultImageResId).isTransform(false).error(errorImageResId).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.NONE).build());
    }

    public void localPictureNoHolder(File file, ImageView iv) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, file).isTransform(false).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.NONE).build());
    }

    public void loadPicture(String url, ImageView iv, int defaultImageResId, int errorImageResId) {
        load(url, iv, defaultImageResId, errorImageResId);
    }

    /**
     * Thumbnail mode requests a 50x50 override through the six-argument load, which uses DATA
     * caching; otherwise the full-size load with All caching runs.
     */
    public void loadPicture(String url, ImageView iv, int defaultImageResId, int errorImageResId, boolean isThumbnail) {
        if (isThumbnail) {
            load(url, iv, defaultImageResId, errorImageResId, 50, 50);
        } else {
            load(url, iv, defaultImageResId, errorImageResId);
        }
    }

    /**
     * Caches only the decoded, transformed resource (RESOURCE) rather than the source data.
     */
    public void loadPure(String url, ImageView iv, int defaultImageResId, int errorImageResId) {
        if (iv == null) {
            return;
        }
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url).placeholder(defaultImageResId)
                .error(errorImageResId)
                .diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.RESOURCE).build());
    }

    /**
     * No placeholder; a cross-fade transition is applied, and the All disk cache strategy is
     * used.
     */
    public void loadPure(String url, ImageView iv, int errorImageResId) {
        if (iv == null) {
            return;
        }
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .error(errorImageResId)
                .diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.All)
                .transition(DrawableTransitionOptions.withCrossFade())
                .build());
    }

    /**
     * Same RESOURCE caching as the four-argument loadPure, plus a fixed decode size.
     */
    public void loadPure(String url, ImageView iv, int defaultImageResId, int errorImageResId, int imageWidth, int imageHeight) {
        if (iv == null) {
            return;
        }
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .placeholder(defaultImageResId)
                .error(errorImageResId)
                .diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.RESOURCE)
                .override(imageWidth, imageHeight).build());
    }

    /**
     * isGif switches GIF decoding on or off; this is the only loadGif variant that keeps the
     * default transform and uses RESOURCE caching.
     */
    public void loadGif(String url, ImageView iv, boolean isGif, int defaultImageResId, int errorImageResId) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .asGif(isGif).placeholder(defaultImageResId).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.RESOURCE).error(errorImageResId).build());
    }

    /**
     * The ProgressRingBar is passed alongside the options so the manager can report progress on
     * it.
     */
    public void loadGif(String url, ImageView iv, boolean isGif, int defaultImageResId, int errorImageResId, ProgressRingBar progressRingBar) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .asGif(isGif).placeholder(defaultImageResId).error(errorImageResId).isTransform(false).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.DATA).build(), progressRingBar);
    }

    /**
     * Fixed-size GIF load with DATA caching and no transform.
     */
    public void loadGif(String url, ImageView iv, boolean isGif, int defaultImageResId, int errorImageResId, int imageWidth, int imageHeight) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .asGif(isGif).placeholder(defaultImageResId).error(errorImageResId).isTransform(false).override(imageWidth, imageHeight)
                .diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.DATA).build());
    }

    /**
     * Drawable placeholder and error; the progress ImageView and its resource id go to the manager
     * with the options.
     */
    public void loadGif(String url, ImageView iv, boolean isGif, Drawable defaultImageResId, Drawable errorImageResId, ImageView progerssImg, int imageResId) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .asGif(isGif).placeholder(defaultImageResId).error(errorImageResId).isTransform(false).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.DATA).build(), progerssImg, imageResId);
    }

    /**
     * Delegates to the manager; the result arrives only through the callback.
     */
    public void downloadImage(Context context, String url, IGlideLoaderstrategy.IDownloadCallback callback) {
        ImageLoaderManager.getInstance().downloadImage(context, url, callback);
    }

    public void showImage(String url, ImageView iv) {
        if (iv == null) {
            return;
        }
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.All).build());
    }

    public void showImage(String url, ImageView iv, int errorImageResId) {
        if (iv == null) {
            return;
        }
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .error(errorImageResId)
                .diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.All).build());
    }

    /**
     * The target forwards the decoded bitmap or failure drawable to the listener; each call checks
     * for null, so a null listener is accepted.
     */
    public void showImage(String url, ImageView iv, int defaultImageResId, ImageBitmapListener listener, ProgressRingBar proBar) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .placeholder(defaultImageResId).asBitmap(true).target(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (null != listener) {
                    listener.onLoadSuc(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (null != listener) {
                    listener.onLoadFailed(errorDrawable);
                }
            }
        }).build(), proBar);
    }

    /**
     * Same listener bridge as above, with a fixed decode size and no progress bar.
     */
    public void showImage(String url, ImageView iv, int defaultImageResId, int imageWidth, int imageHeight, ImageBitmapListener listener) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .placeholder(defaultImageResId).override(imageWidth, imageHeight).asBitmap(true).target(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (null != listener) {
                    listener.onLoadSuc(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (null != listener) {
                    listener.onLoadFailed(errorDrawable);
                }
            }
        }).build());
    }

    /**
     * Circle cropping comes from isCircle(true); no placeholder, error or cache strategy is set.
     */
    public void setCircleImageView(String url, ImageView iv) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url).isCircle(true).build());
    }


    /**
     * No ImageView is given to the Builder, so the bitmap reaches the caller only through the
     * listener.
     */
    public void getBitmap(String url, final ImageBitmapListener listener) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(url).asBitmap(true).target(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (null != listener) {
                    listener.onLoadSuc(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (null != listener) {
                    listener.onLoadFailed(errorDrawable);
                }
            }
        }).build());
    }

    /**
     * Like getBitmap but with a placeholder resource.
     */
    public void downBitmap(String url, int placeHolder, final ImageBitmapListener listener) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(url).placeholder(placeHolder).asBitmap(true).target(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (null != listener) {
                    listener.onLoadSuc(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (null != listener) {
                    listener.onLoadFailed(errorDrawable);
                }
            }
        }).build());
    }

    /**
     * Loads as a Drawable (no asBitmap), so the result may be any Drawable type Glide decodes.
     */
    public void getDrawable(String url, final ImageDrawableListener listener) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(url).target(new SimpleTarget<Drawable>(){
            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (null != listener) {
                    listener.onLoadFailed(errorDrawable);
                }
            }

            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                if (null != listener) {
                    listener.onLoadSuc(resource);
                }
            }
        }).build());
    }

    /**
     * Copies the stream into a byte array in 100-byte reads until read returns 0 or less; a
     * 250-byte stream is copied as 100, 100 and 50 bytes. It leaves the stream open.
     */
    private static final byte[] input2byte(InputStream inStream)
            throws IOException {
        ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
        byte[] buff = new byte[100];
        int rc = 0;
        while ((rc = inStream.read(buff, 0, 100)) > 0) {
            swapStream.write(buff, 0, rc);
        }
        return swapStream.toByteArray();
    }

    /**
     * Loads the avatar as a bitmap and shows it in iv, then draws a Gaussian-blurred copy into
     * bgIv using the Context stored by init.
     */
    public void loadGroupAvatarAndBlurBg(String url, final ImageView iv, final ImageView bgIv, int defaultImageResId, final int errorImageResId, final int defaultBlurImageResId, final int errorBlurImageResId) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(iv, url)
                .placeholder(defaultImageResId).asBitmap(true).target(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // A null bitmap is treated like a failure: both views get their error resources.
                if (null != resource) {
                    iv.setImageBitmap(resource);
                    // defaultBlurImageResId is handed to the blur helper together with the source
                    // bitmap and target view.
                    GaussBlurUtils.blur(sContext, resource, bgIv, defaultBlurImageResId);
                } else {
                    iv.setImageResource(errorImageResId);
                    bgIv.setImageResource(errorBlurImageResId);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // On failure both the avatar and the background get their own error resource.
                iv.setImageResource(errorImageResId);
                bgIv.setImageResource(errorBlurImageResId);
            }
        }).build());

    }

    public boolean isImgFromNet(String path) {
        if (path != null && (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("ftp://"))) {
            return true;
        }
        return false;
    }

    public Context getContext() {
        return sContext;
    }

    /**
     * Crops a local file off the main thread: ImageUtil.cropPicBitmap runs on the io scheduler and
     * the bitmap is delivered on the main thread.
     */
    public void cropPicBitmap(final ImageView iv, final String localPath, final int width, final int height, final int defaultImageResId) {
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                try {
                    Bitmap cropBit = ImageUtil.cropPicBitmap(localPath, width, height);
                    e.onNext(cropBit);
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                    e.onError(error);
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Bitmap>() {

            @Override
            public void onSubscribe(Disposable d) {
                // onSubscribe runs on the thread that calls cropPicBitmap, not the main scheduler,
                // so the placeholder is set synchronously; a resource id of 0 or less skips it.
                if (defaultImageResId > 0) {
                    iv.setImageResource(defaultImageResId);
                }
            }

            @Override
            public void onNext(Bitmap value) {
                // Only a non-null bitmap replaces what the view shows.
                if (value != null) {
                    iv.setImageBitmap(value);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Blocks the calling thread until Glide returns a bitmap sized for 140x140; Glide rejects
     * get() on the main thread. An empty or null path returns null without a request.
     */
    public static Bitmap getSmallBitMap(Context context, String urlPath) throws InterruptedException, ExecutionException {
        if (StringUtils.isEmptyOrNullStr(urlPath)) {
            return null;
        }
        return GlideApp.with(context)
                        .asBitmap()
                        .load(urlPath)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .submit(140, 140)
                        .get();
    }

    /**
     * File version of the blocking 140x140 fetch; a null file returns null.
     */
    public static Bitmap getSmallBitMap(Context context, File file) throws InterruptedException, ExecutionException {
        if (null == file) {
            return null;
        }
        return GlideApp.with(context)
                        .asBitmap()
                        .load(file)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .submit(140, 140)
                        .get();
    }


    /**
     * Case-sensitive suffix test: "a/b.gif" gives true, "a/b.GIF" and "a/b.gif?x=1" give false;
     * the lastIndexOf check adds nothing once endsWith holds.
     */
    public static boolean getImageUrlIsGif(String url) {
        if (StringUtils.isEmptyOrNullStr(url)) {
            return false;
        }
        return (url.lastIndexOf(".gif") != -1) && url.endsWith(".gif");
    }

    /**
     * Replaces a trailing ".gif" with ".jpg": "x/a.gif" becomes "x/a.jpg"; other URLs come back
     * unchanged, and null or empty gives "".
     */
    public static String getImageUrlGifJpc(String url) {
        if (StringUtils.isEmptyOrNullStr(url)) {
            return "";
        }
        int jpcPostion = url.lastIndexOf(".gif");
        if ((jpcPostion != -1) && url.endsWith(".gif")) {
            url = url.substring(0, jpcPostion) + ".jpg";
        }
        return url;
    }

    /**
     * Same rewrite for ".webp": "x/p.webp" becomes "x/p.jpg"; null or empty gives "".
     */
    public static String getImageUrlWebpJpc(String url) {
        if (StringUtils.isEmptyOrNullStr(url)) {
            return "";
        }
        int jpcPostion = url.lastIndexOf(".webp");
        if ((jpcPostion != -1) && url.endsWith(".webp")) {
            url = url.substring(0, jpcPostion) + ".jpg";
        }
        return url;
    }

    /**
     * Requests a thumbnail at 0.6 of the target size, shown until the full image is ready, with
     * RESOURCE caching and no transform.
     */
    public void loadOfThumbnail(String url, ImageView imageView) {
        ImageLoaderManager.getInstance().showImage(new ImageLoaderOptions.Builder(imageView, url)
                .isTransform(false).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.RESOURCE).thumbnail(new ImageLoaderOptions.Thumbnail(0.6f)).build());
    }

    /**
     * Returns without a request if either the view or the file is null; decodes with ARGB_8888 and
     * All caching.
     */
    public void loadPictureGif(File file, ImageView iv) {
        if (iv == null) {
            return;
        }

        if (null == file) {
            return;
        }

        ImageLoaderManager.getInstance().showImage(
                new ImageLoaderOptions.Builder(iv, file).format(DecodeFormat.PREFER_ARGB_8888).diskCacheStrategy(ImageLoaderOptions.DiskCacheStrategy.All).build());
    }

}
