package com.daltedex.smartdialer.feeds.lockscreen;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daltedex.smartdialer.retrofit.NetHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The lock screen feed page: the time and date over the web news feed.
 */
public class LockScreenBaiduViewFragment extends Fragment {

    public static final String FEED_URL = NetHandler.BASE_URL + "/page_v3/lockscreen_feeds";

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTime;
    private TextView mDate;
    private WebView mWebView;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            Date now = new Date();
            mTime.setText(new SimpleDateFormat("HH:mm", Locale.CHINA).format(now));
            mDate.setText(new SimpleDateFormat("M月d日 EEEE", Locale.CHINA).format(now));
            mHandler.postDelayed(this, 30 * 1000L);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        mTime = new TextView(inflater.getContext());
        mTime.setTextColor(Color.WHITE);
        mTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 56);
        mTime.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(mTime, new LinearLayout.LayoutParams(-1, -2));
        mDate = new TextView(inflater.getContext());
        mDate.setTextColor(Color.WHITE);
        mDate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mDate.setGravity(Gravity.CENTER_HORIZONTAL);
        root.addView(mDate, new LinearLayout.LayoutParams(-1, -2));
        mWebView = new WebView(inflater.getContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        root.addView(mWebView, new LinearLayout.LayoutParams(-1, 0, 1));
        mWebView.loadUrl(FEED_URL);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        mHandler.post(mTick);
    }

    @Override
    public void onPause() {
        mHandler.removeCallbacks(mTick);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
