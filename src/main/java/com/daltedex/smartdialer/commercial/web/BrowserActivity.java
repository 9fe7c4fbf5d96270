/*
 * Hosts one in-app web page. onCreate builds a TitleBar and a WebViewHolder in the layout, passes
 * page title and progress callbacks to the bar and a ProgressAnimator, and then loads the URL from
 * EXTRA_URL. Links with schemes other than http and https are handed to other activities, and
 * downloads go through the nested DownloadListener. If the WebViewHolder cannot be built, mWebView
 * stays null and each lifecycle method and back press checks for that before forwarding, so the
 * screen still opens with only the bar.
 */
package com.daltedex.smartdialer.commercial.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.net.android.DownloadManager;
import com.fairy.novel.R;

public class BrowserActivity extends TPBaseActivity {

    public static final String EXTRA_URL = "EXTRA_URL";

    public static final String EXTRA_SHOW_WHEN_LOCKED = "EXTRA_SHOW_WHEN_LOCKED";

    private static final String ABOUT_BLANK = "about:blank";

    /**
     * Null when construction failed in onCreate; every use below checks for that.
     */
    private WebViewHolder mWebView;

    private TitleBar mTitleBar;

    private ProgressAnimator mProgress;

    @Override
    public void onBackPressed() {
        // Walks back through the page history first, and closes the activity only when there is
        // none.
        if (mWebView != null && mWebView.canGoBack())
            mWebView.goBack();
        else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The window flag is added before super.onCreate and setContentView, so the page can
        // appear over the lock screen when the caller asks for it.
        if (getIntent().getBooleanExtra(EXTRA_SHOW_WHEN_LOCKED, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.b_);

        final ViewGroup root = (ViewGroup) findViewById(R.id.o7);
        mTitleBar = new TitleBar(root);
        // Because the back button goes through onBackPressed, it steps back one page; the close
        // button below always finishes the activity.
        mTitleBar.buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitleBar.buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FrameLayout frame = (FrameLayout) findViewById(R.id.ee);
        // Any failure while building or configuring the web view leaves mWebView null instead of
        // crashing the activity.
        try {
            mWebView = new WebViewHolder(frame);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    mProgress.setProgress(newProgress);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    mTitleBar.setTitle(title);
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                // Shows the close button as soon as there is history to go back through. Nothing
                // here hides it again, so once shown it stays.
                private void updateCloseButton() {
                    if (View.VISIBLE != mTitleBar.buttonClose.getVisibility()) {
                        if (mWebView.canGoBack()) {
                            mTitleBar.buttonClose.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
                    updateCloseButton();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Turns image loading on once a page finishes, in case the settings started
                    // with it off.
                    if (!view.getSettings().getLoadsImagesAutomatically())
                        view.getSettings().setLoadsImagesAutomatically(true);
                    updateCloseButton();
                }

                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    // Returning true keeps the WebView from loading the URL itself. A tel: link
                    // opens a dial screen limited to this app's own package, and any failure to
                    // start it is swallowed.
                    if (url.startsWith("tel:")) {
                        final Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                        dial.setPackage(getPackageName());
                        try { startActivity(dial); } catch (final Exception ignored) {}
                        return true;
                    } else if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        try {
                            final Intent view1 = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(view1);
                        } catch (Exception ignored) {
                        }
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            // The activity itself is the context, so the listener can start activities and show
            // toasts.
            mWebView.setDownloadListener(new DownloadListener(this));
        } catch (Exception e) {
            mWebView = null;
        }

        // Created on the frame whether or not the web view exists, and before loadUrl runs, so
        // progress callbacks find it set.
        mProgress = ProgressAnimator.obtain(frame, new ColorDrawable(getResources().getColor(R.color.highlight_color)));

        String url;
        // A missing or empty EXTRA_URL loads a blank page.
        if (TextUtils.isEmpty(url = getIntent().getStringExtra(EXTRA_URL))) {
            url = ABOUT_BLANK;
        }

        if(mWebView != null)
            mWebView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(mWebView != null)
            mWebView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(mWebView != null)
            mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if(mWebView != null)
            mWebView.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if(mWebView != null)
            mWebView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if(mWebView != null)
            mWebView.onStop();
    }

    /**
     * Handles each download by URL. A URL ending in ".apk" is queued in DownloadManager, which is
     * initialized with the application context the first time it is needed, and a toast confirms
     * the download. Any other URL is opened with a view intent. Any exception, including having no
     * activity for that intent, shows a short toast that ends with the URL.
     */
    private static class DownloadListener implements android.webkit.DownloadListener {

        private Context context;

        public DownloadListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                if (url.endsWith(".apk")) {
                    if (!DownloadManager.isInitialized()) {
                        DownloadManager.init(context.getApplicationContext());
                    }
                    DownloadManager.getInstance().downloadWebViewApk(url, false,"", false, true, false, "", null);
                    ToastUtil.showMessage(context, R.string.a0t);
                } else {
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }

            } catch (Exception e) {
                ToastUtil.showMessage(context, context.getString(R.string.a6o) + url, Toast.LENGTH_SHORT);
            }
        }
    }
}
