package com.daltedex.literaturemodule.vebview;

import android.content.Context;

import com.daltedex.library.core.AppConstants;

public abstract class AbstractWebViewUtils {

    protected static IWebviewDispatcher webviewDispatcher = new WebViewDispatcher();

    /**
     * Returns true only when the dispatcher reports it handled the URL; false tells the caller to
     * process the URL itself.
     */
    public static boolean filterUrl(Context context, String url, WebViewCallback webviewCallback) {
        if (webviewDispatcher == null) {
            return false;
        }
        return webviewDispatcher.filterUrl(context, url, webviewCallback);
    }

    public static synchronized AppConstants.WEBVIEW_ACTION getWebViewAction(String url) {
        if (url != null) {
            url = url.trim();
            int questionMarkIndex = url.indexOf("?");
            if (questionMarkIndex != -1) {
                url = url.substring(0, questionMarkIndex);
            }
        }
        // Null input skips the trimming and query stripping above and yields the default action.
        if (url == null) {
            return AppConstants.WEBVIEW_ACTION.LYG_DEFAULT;
        } else if (url.equals("literature://share")) {
            return AppConstants.WEBVIEW_ACTION.SHARE;
        } else if (url.equals("literature://showShare")) {
            return AppConstants.WEBVIEW_ACTION.SHOW_SHARE;
        } else if (url.equals("literature://rightButtonEvent")) {
            return AppConstants.WEBVIEW_ACTION.SHOW_RIGHT;
        } else if (url.equals("literature://multiButtonEvent")) {
            return AppConstants.WEBVIEW_ACTION.MULTI_SHOW_RIGHT;
        } else if (url.equals("literature://goBackEvent")) {
            return AppConstants.WEBVIEW_ACTION.GO_BACK_EVENT;
        } else if (url.equals("literature://registerButton")) {
            return AppConstants.WEBVIEW_ACTION.REGISTER_BUTTON;
        } else if (url.equals("literature://entranceBookDetail")) {
            return AppConstants.WEBVIEW_ACTION.ENTRANCE_BOOK_DETAIL;
        } else if (url.equals("literature://entranceBookList")) {
            return AppConstants.WEBVIEW_ACTION.ENTRANCE_BOOK_LIST;
        } else if (url.equals("literature://entranceBookListDetail")) {
            return AppConstants.WEBVIEW_ACTION.ENTRANCE_BOOK_LIST_DETAIL;
        } else if (url.equals("literature://entranceBookRead")) {
            return AppConstants.WEBVIEW_ACTION.ENTRANCE_BOOK_READ;
        } else if (url.equals("literature://entranceCategory")) {
            return AppConstants.WEBVIEW_ACTION.ENTRANCE_CATEGORY;
        } else if (url.equals("literature://entranceH5Web")) {
            return AppConstants.WEBVIEW_ACTION.ENTRANCE_H5WEB;
        } else if (url.equals("literature://entranceMine")) {
            return AppConstants.WEBVIEW_ACTION.ENTRANCE_MINE;
        } else if (url.equals("literature://entranceReadInterest")) {
            return AppConstants.WEBVIEW_ACTION.ENTRANCE_READ_INTEREST;
        } else if (url.equals("literature://entranceRedeem")) {
            return AppConstants.WEBVIEW_ACTION.ENTRANCE_REDEEM;
        } else if (url.equals("literature://entranceReward")) {
            return AppConstants.WEBVIEW_ACTION.ENTRANCE_REWARD;
        } else if (url.equals("literature://entranceStore")) {
            return AppConstants.WEBVIEW_ACTION.ENTRANCE_STORE;
        } else if (url.equals("literature://entranceWelfareCenter")) {
            return AppConstants.WEBVIEW_ACTION.ENTRANCE_WELFARE_CENTER;
        } else if (url.equals("literature://entranceShelf")) {
            return AppConstants.WEBVIEW_ACTION.ENTRANCE_SHELF;
        } else if (url.equals("literature://immersive")) {
            return AppConstants.WEBVIEW_ACTION.IMMERSIVE;
        } else if (url.equals("literature://entrancePermission")) {
            return AppConstants.WEBVIEW_ACTION.SETTING_PERMISSIONS;
        } else if (url.equals("literature://entranceAds")) {
            return AppConstants.WEBVIEW_ACTION.PLAY_AD_VIDEO;
        } else if (url.equals("literature://goLogin")) {
            return AppConstants.WEBVIEW_ACTION.GO_LOGIN;
        }   else if (url.equals("literature://refresh")) {
            return AppConstants.WEBVIEW_ACTION.REFRESH;
        } else {
            return AppConstants.WEBVIEW_ACTION.LYG_DEFAULT;
        }

    }

    /**
     * Replaces the dispatcher for every later filterUrl call across all subclasses; passing null
     * makes filterUrl return false for every URL.
     */
    public static void setWebviewDispatcher(IWebviewDispatcher dispatcher) {
        webviewDispatcher = dispatcher;
    }
}
