// Stand-in for the maker's ad library: an ad platform. requestAds loads placeholder ads for a slot
// (tu) in the style asked (native image, native video, reward video, full-screen video,
// interstitial) and hands them over asynchronously on the main looper; splash shows a placeholder
// startup ad in a container and reports its events. No network is used: each ad is a solid-colour
// creative in the platform's colour with the word "Ad". This base class is the plain platform,
// which serves native image ads only; TtPlatform, NagaPlatform and GdtPlatform add their own ad
// objects (see createRaw).
package com.daltedex.ads.platform;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class Platform {

    public static final int STYLE_NATIVE = 0;
    public static final int STYLE_NATIVE_VIDEO = 1;
    public static final int STYLE_REWARD_VIDEO = 2;
    public static final int STYLE_FULL_SCREEN_VIDEO = 3;
    public static final int STYLE_INTERSTITIAL = 4;

    /** How long a splash ad counts down before it is over. */
    public static final long SPLASH_MILLIS = 5000L;

    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final int mId;
    private final int mColor;

    protected Platform(int id, int color) {
        mId = id;
        mColor = color;
    }

    public int getId() {
        return mId;
    }

    /** The colour of this platform's placeholder creatives. */
    public int getColor() {
        return mColor;
    }

    public interface AdRequestListener {
        /** The ads loaded, at most the count asked; an empty list when the platform has none. */
        void onAdLoaded(List<AD> ads);
    }

    public void requestAds(final Context context, final int tu, final String placementId,
                           final int style, final int count, final AdRequestListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<AD> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    Object raw = createRaw(context, tu, placementId, style);
                    if (raw == null && style != STYLE_NATIVE) {
                        // This platform has no ad object for the style: nothing to fill with.
                        break;
                    }
                    int type = style == STYLE_NATIVE || style == STYLE_INTERSTITIAL
                            ? AD.TYPE_IMAGE : AD.TYPE_MEDIA;
                    ads.add(new AD(mId, tu, type, PlaceholderCreative.TITLE,
                            PlaceholderCreative.description(tu),
                            PlaceholderCreative.imageUrl(mColor, 640, 320),
                            PlaceholderCreative.imageUrl(mColor, 96, 96), false, raw));
                }
                listener.onAdLoaded(ads);
            }
        });
    }

    /**
     * The platform's own ad object for one ad of the style, or null when the platform has none
     * (the plain platform: native image ads carry no object of their own).
     */
    protected Object createRaw(Context context, int tu, String placementId, int style) {
        return null;
    }

    /**
     * Shows a placeholder startup ad filling the container: ready and presented at once, then
     * after SPLASH_MILLIS the count-down is over and the ad dismissed. A tap reports a click. An
     * empty data (no placement) is an error.
     */
    public void splash(final Context context, final ViewGroup container, final String data,
                       final ADListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(data)) {
                    listener.onADError("no placement for the splash ad");
                    return;
                }
                listener.onADReady();
                View view = PlaceholderCreative.view(context, mColor, PlaceholderCreative.TITLE,
                        "Startup ad");
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.addView(view, 0, new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                MAIN.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onADTimeOver();
                        listener.onADDismissed();
                    }
                }, SPLASH_MILLIS);
            }
        });
    }
}
