package com.daltedex.literaturemodule.vebview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.daltedex.library.dsbridge.DWebView;
import com.daltedex.library.utils.DeviceUtils;
import com.daltedex.library.utils.StringUtils;
import com.daltedex.literaturemodule.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class CommonWebView extends DWebView {
    private Context mContext;
    private DaltedexJsApi daltedexJsApi;
    /**
     * Stays null until setWebClientListener is called; every callback checks for null, so events
     * before then reach only the default WebViewClient handling.
     */
    private WebClientListener mWebClientListener;

    public CommonWebView(Context context) {
        super(context);
        init(context);
    }

    public CommonWebView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        init(context);
    }

    /**
     * This initializer runs after the DWebView constructor returns but before init, so the value
     * assigned at the end of init is the one that stays.
     */
    private String userAgent = "";

    /**
     * Builds a new map on each call, so callers can add to it without affecting later requests;
     * the DeviceUtils numbers are turned into strings with String.valueOf.
     */
    private Map<String, String> getHeader() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("DPR", String.valueOf(DeviceUtils.getScreenDensity(getContext())));
        map.put("Viewport-Width", String.valueOf(DeviceUtils.getScreenWidth(getContext())));
        map.put("Save-Data", DeviceUtils.getNetworkTypeImage(getContext()));
        return map;
    }

    private void init(Context context) {
        mContext = context;

        // Starts the new view with an empty back/forward history.
        clearHistory();
        this.setBackgroundColor(Color.argb(255, 255, 255, 255));// 设置WebView背景颜色
        final WebSettings settings = getSettings();
        settings.setDefaultTextEncodingName("utf-8");//设置编码格式

        settings.setJavaScriptEnabled(true);//设置是否支持Javascript
        settings.setSupportZoom(true);
        // 请求头信息以 JSON 形式写入 UA，随后会被下方的 UA 设置覆盖
        Map<String, String> map = getHeader();
        Gson gson = new Gson();
        String userAgentClient = gson.toJson(map);
        settings.setUserAgentString(userAgentClient);
        settings.setBuiltInZoomControls(false);// 设置是否支持缩放
        settings.setLoadsImagesAutomatically(true);// 设置加载图片

        settings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);

        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true); //设置可以访问文件
        settings.setAppCacheEnabled(false);
        settings.setTextZoom(100);// 默认情况下webview会根据系统字体进行调节，通过设置webView字体大小为100%，没有进行缩放操作
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // 允许https页面加载http资源
        }
        if (Build.VERSION.SDK_INT >= 17) {
            settings.setMediaPlaybackRequiresUserGesture(false); // 这样设置为start后 用embed元素播放视频时不用触摸事件点播放
        }
        setHapticFeedbackEnabled(false);// 去掉长按webview的震动事件
        setHorizontalScrollBarEnabled(false);//去掉水平滚动条
        setVerticalScrollBarEnabled(false);//去掉垂直滚动条
        setLayerType(View.LAYER_TYPE_HARDWARE, null);//硬件加速
        // These callbacks run after init, so they read mWebClientListener at event time instead of
        // capturing it here.
        setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (mWebClientListener != null) {
                    mWebClientListener.onPageFinished();
                }
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (mWebClientListener != null) {
                    mWebClientListener.onPageStarted(view, url, favicon);

                }
            }

            // Hides the whole view before notifying the listener, so the listener sees it already
            // GONE; nothing in this class makes it visible again.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                setVisibility(View.GONE);
                if (mWebClientListener != null) {
                    mWebClientListener.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            // Defers to the default WebViewClient, which passes main-frame errors on to the
            // four-argument overload above, so those errors still hide the view.
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // The dialog settles the handler on every way out: the positive button proceeds, while
            // the negative button or a cancel such as a back press cancels. mContext must be a
            // context that can show an AlertDialog.
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                final SslErrorHandler sslErrorHandler = handler;
                // 证书错误时由用户决定是否继续加载
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(R.string.a_1834);
                builder.setPositiveButton(R.string.a_0805, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.proceed();
                    }
                });
                builder.setNegativeButton(R.string.a_0160, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sslErrorHandler.cancel();
                    }
                });
                final AlertDialog dialog = builder.create();
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface d) {
                        sslErrorHandler.cancel();
                    }
                });
                dialog.show();
            }


            // Gives the overridable DNS hook the first chance; a null result sends the request
            // down the default loading path.
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                WebResourceResponse response = getWebResourceResponseWhenDnsIntercept(view, url);
                if (response == null) {
                    return super.shouldInterceptRequest(view, url);
                } else {
                    return response;
                }
            }

            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            // Always returns true, so the WebView never navigates on its own; filterUrl either
            // hands the URL off or loads it itself with headers.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                filterUrl(view, url);
                return true;
            }
        });

        // The string read back here is the one set above, so userAgent and the final setting keep
        // that value; an empty read leaves both empty.
        String ua = settings.getUserAgentString();
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(ua))
            sb.append(ua);
        String appUa = sb.toString();

        userAgent = appUa;
        settings.setUserAgentString(userAgent);

        // Kept in a field so getDaltedexJsApi returns the same instance the page calls; it is
        // registered with a null second argument.
        daltedexJsApi = new DaltedexJsApi(this);
        addJavascriptObject(daltedexJsApi, null);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    public void filterUrl(WebView view, String url) {
        if (WebViewUtils.filterUrl(getContext(), url)) {
            return;
        }
        boolean b = false;
        if (mWebClientListener != null && mWebClientListener.shouldOverrideUrlLoading(view, url)) {
            b = true;
        }
        if (b) {
            return;
        }
        AbstractWebViewUtils.getWebViewAction(url);
        loadUrl(url, getHeader());
    }

    /**
     * Null or empty URLs are ignored. Caller headers are merged over getHeader, so a duplicate key
     * such as "DPR" takes the caller's value.
     */
    public void loadUrl(Map<String, String> headers, String url) {
        if (url != null && !"".equalsIgnoreCase(url)) {
            Map<String, String> map = getHeader();
            if (headers != null) {
                map.putAll(headers);
            }
            loadUrl(url, map);
        }
    }

    /**
     * Returns null, so shouldInterceptRequest uses the default path; an override that returns a
     * response makes the WebView use that response for the URL.
     */
    public WebResourceResponse getWebResourceResponseWhenDnsIntercept(WebView view, String url) {
        return null;
    }

    public void setWebClientListener(WebClientListener webClientListener) {
        mWebClientListener = webClientListener;
    }

    public DaltedexJsApi getDaltedexJsApi() {
        return daltedexJsApi;
    }

    /**
     * Only shouldOverrideUrlLoading can stop a load; the other methods just report events.
     */
    public interface WebClientListener {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished();

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }
}
