// Stand-in for the maker's ad library: how the stand-in video, reward and interstitial ads show:
// a dialog over the activity (full screen, or a centred box for interstitials) with the
// placeholder creative and a "Close" button. It reports being shown, a tap on the creative, the
// end of the (placeholder) video after videoMillis, and the close with whether the video ended.
// All on the main looper.
package com.daltedex.ads.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class PlaceholderScreen {

    /** How long a placeholder video plays. */
    public static final long VIDEO_MILLIS = 3000L;

    public interface Callback {
        void onShown();

        void onClicked();

        void onVideoComplete();

        void onClosed(boolean videoCompleted);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Dialog mDialog;
    private final Callback mCallback;
    private final TextView mStatus;
    private boolean mCompleted;
    private boolean mClosed;

    private PlaceholderScreen(Activity activity, View creative, boolean video, boolean fullScreen,
                              Callback callback) {
        mCallback = callback;
        mDialog = new Dialog(activity, fullScreen
                ? android.R.style.Theme_Black_NoTitleBar_Fullscreen
                : android.R.style.Theme_Dialog);
        mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);

        float density = activity.getResources().getDisplayMetrics().density;
        int pad = Math.round(12 * density);
        FrameLayout root = new FrameLayout(activity);
        root.setBackgroundColor(Color.BLACK);
        root.addView(creative, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(300 * density)));
        creative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.onClicked();
            }
        });

        mStatus = new TextView(activity);
        mStatus.setTextColor(Color.WHITE);
        mStatus.setPadding(pad, pad, pad, pad);
        mStatus.setText(video ? "Video playing" : "");
        root.addView(mStatus, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        TextView close = new TextView(activity);
        close.setText("Close");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0x99000000);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        mDialog.setContentView(root);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                close();
            }
        });
        if (video) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!mClosed) {
                        mCompleted = true;
                        mStatus.setText("Video finished");
                        mCallback.onVideoComplete();
                    }
                }
            }, VIDEO_MILLIS);
        }
    }

    /** Shows the creative over the activity; video says whether it plays a placeholder video. */
    public static PlaceholderScreen show(Activity activity, View creative, boolean video,
                                         boolean fullScreen, Callback callback) {
        PlaceholderScreen screen = new PlaceholderScreen(activity, creative, video, fullScreen, callback);
        screen.mDialog.show();
        callback.onShown();
        return screen;
    }

    public boolean isShowing() {
        return !mClosed;
    }

    public void close() {
        if (mClosed) {
            return;
        }
        mClosed = true;
        mHandler.removeCallbacksAndMessages(null);
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mCallback.onClosed(mCompleted);
    }
}
