// Stand-in for the maker's ad library: one ad as the app's ad code sees it: the platform and slot
// (tu) it was requested for, its creative type (0 an image creative, 1 the platform's own video or
// media view), title, description, image and icon URLs, whether it advertises an app, and the
// platform's own ad object (getRaw) that shows it and reports its events.
package com.daltedex.ads.platform;

import android.util.Log;
import android.view.View;

public class AD {

    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_MEDIA = 1;

    private final int mPlatform;
    private final int mTu;
    private final int mType;
    private final String mTitle;
    private final String mDesc;
    private final String mImageUrl;
    private final String mIconUrl;
    private final boolean mIsApp;
    private final Object mRaw;
    private int mExposures;

    AD(int platform, int tu, int type, String title, String desc, String imageUrl, String iconUrl,
       boolean isApp, Object raw) {
        mPlatform = platform;
        mTu = tu;
        mType = type;
        mTitle = title;
        mDesc = desc;
        mImageUrl = imageUrl;
        mIconUrl = iconUrl;
        mIsApp = isApp;
        mRaw = raw;
    }

    /** The platform id the ad came from (e.g. 107 Toutiao, 118 Naga, 101 Tencent). */
    public int getPlatform() {
        return mPlatform;
    }

    public int getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public boolean isApp() {
        return mIsApp;
    }

    public Object getRaw() {
        return mRaw;
    }

    /** The app tells the platform the ad is on screen in the given view. */
    public void onExposed(View view) {
        mExposures++;
        Log.d("AD", "exposed platform=" + mPlatform + " tu=" + mTu + " times=" + mExposures);
    }

    @Override
    public String toString() {
        return "AD{platform=" + mPlatform + ", tu=" + mTu + ", type=" + mType + ", title=" + mTitle
                + ", raw=" + (mRaw == null ? "none" : mRaw.getClass().getSimpleName()) + "}";
    }
}
