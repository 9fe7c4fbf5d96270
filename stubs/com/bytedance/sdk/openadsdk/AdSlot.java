// Stand-in for the Pangle (Toutiao) ad SDK: AdSlot, the description of an ad request (code id,
// deep-link support, ad count, express view size in dp, image size in px), made with its Builder.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private final String mCodeId;
    private final boolean mSupportDeepLink;
    private final int mAdCount;
    private final float mExpressViewWidth;
    private final float mExpressViewHeight;
    private final int mImageWidth;
    private final int mImageHeight;

    private AdSlot(Builder builder) {
        mCodeId = builder.mCodeId;
        mSupportDeepLink = builder.mSupportDeepLink;
        mAdCount = builder.mAdCount;
        mExpressViewWidth = builder.mExpressViewWidth;
        mExpressViewHeight = builder.mExpressViewHeight;
        mImageWidth = builder.mImageWidth;
        mImageHeight = builder.mImageHeight;
    }

    public String getCodeId() {
        return mCodeId;
    }

    public int getAdCount() {
        return mAdCount;
    }

    public float getExpressViewAcceptedWidth() {
        return mExpressViewWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return mExpressViewHeight;
    }

    public static class Builder {
        private String mCodeId;
        private boolean mSupportDeepLink;
        private int mAdCount = 1;
        private float mExpressViewWidth;
        private float mExpressViewHeight;
        private int mImageWidth;
        private int mImageHeight;

        public Builder setCodeId(String codeId) {
            mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            mSupportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setAdCount(int adCount) {
            mAdCount = adCount;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            mExpressViewWidth = widthDp;
            mExpressViewHeight = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int widthPx, int heightPx) {
            mImageWidth = widthPx;
            mImageHeight = heightPx;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
