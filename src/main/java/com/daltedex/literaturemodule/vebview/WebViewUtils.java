package com.daltedex.literaturemodule.vebview;

import android.content.Context;

import com.daltedex.library.bean.RightButtonEntity;
import com.daltedex.library.bean.WebScriptButtonEntity;
import com.daltedex.library.bean.WebViewTitleBarBean;
import com.daltedex.library.bean.WelfareTaskBean;
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance;
import com.daltedex.literaturemodule.book.read.BookReadEntrance;
import com.daltedex.literaturemodule.book.store.banner.BannerWebEntrance;
import com.daltedex.literaturemodule.book.store.booklist.BookListEntrance;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class WebViewUtils extends AbstractWebViewUtils {

    /**
     * Uses the dispatcher without a callback and returns true only if it opened a native screen.
     */
    public static boolean filterUrl(Context context, String url) {
        return AbstractWebViewUtils.filterUrl(context, url, null);
    }

    /**
     * Serves both the permission and ads actions, which share the WelfareTaskBean payload.
     */
    public static synchronized WelfareTaskBean getWelfareTask(String url) {
        String params;
        try {
            // Decoding comes first so percent-encoded JSON becomes readable, e.g. result=%7B%7D
            // becomes result={}. URLDecoder also turns '+' into a space inside the payload. Every
            // Java runtime must support UTF-8, so the catch only satisfies the checked exception.
            params = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params = null;
        }
        if (params != null && (params.startsWith("literature://entrancePermission")
                || params.startsWith("literature://entranceAds"))) {
            try {
                // The "+ 7" skips the seven characters of "result=", so everything after it,
                // including any later parameters, goes to Gson.
                String json = params.substring(params.indexOf("result=") + 7);
                Gson gson = new Gson();
                return gson.fromJson(json, WelfareTaskBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null early when the decoded URL has no "result=" marker.
     */
    public static synchronized BookDetailEntrance getBookId(String url) {
        String params;
        try {
            params = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params = null;
        }
        if (params != null && params.startsWith("literature://entranceBookDetail")) {
            try {
                int index = params.indexOf("result=");
                if (index < 0) {
                    return null;
                }
                String json = params.substring(index + 7);
                Gson gson = new Gson();
                // Malformed JSON or a type mismatch throws inside the try and gives null.
                return gson.fromJson(json, BookDetailEntrance.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static synchronized BookReadEntrance getBookReadEntrance(String url) {
        String params;
        try {
            params = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params = null;
        }
        // The check uses startsWith, so text right after "entranceBookRead" still matches.
        if (params != null && params.startsWith("literature://entranceBookRead")) {
            try {
                String json = params.substring(params.indexOf("result=") + 7);
                Gson gson = new Gson();
                return gson.fromJson(json, BookReadEntrance.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static synchronized BookListEntrance getBookListId(String url) {
        String params;
        try {
            params = URLDecoder.decode(url, "utf-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params = null;
        }
        // Matches the entranceBookListDetail prefix, so a plain entranceBookList URL returns null
        // here.
        if (params != null && params.startsWith("literature://entranceBookListDetail")) {
            try {
                String json = params.substring(params.indexOf("result=") + 7);
                Gson gson = new Gson();
                return gson.fromJson(json, BookListEntrance.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Each call makes its own Gson and touches no static field.
     */
    public static BannerWebEntrance getBannerWebEntrance(String url) {
        String params;
        try {
            params = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params = null;
        }
        if (params != null && params.startsWith("literature://entranceH5Web")) {
            try {
                String json = params.substring(params.indexOf("result=") + 7);
                Gson gson = new Gson();
                return gson.fromJson(json, BannerWebEntrance.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static synchronized WebViewTitleBarBean getTitleBgColor(String url) {
        String params;
        try {
            params = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params = null;
        }
        // Parses the immersive title-bar payload into WebViewTitleBarBean.
        if (params != null && params.startsWith("literature://immersive")) {
            try {
                String json = params.substring(params.indexOf("result=") + 7);
                Gson gson = new Gson();
                return gson.fromJson(json, WebViewTitleBarBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static synchronized RightButtonEntity getRightButtonEntity(String url) {
        String params;
        try {
            params = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params = null;
        }
        // Single and multi right-button URLs both parse into the same RightButtonEntity shape.
        if (params != null && (params.startsWith("literature://rightButtonEvent") || params.startsWith("literature://multiButtonEvent"))) {
            try {
                String json = params.substring(params.indexOf("result=") + 7);
                Gson gson = new Gson();
                return gson.fromJson(json, RightButtonEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * A URL that does not match the prefix, or a parse that throws, gives a new empty list instead
     * of null.
     */
    public static synchronized List<WebScriptButtonEntity> getWebScriptButtonEntitis(String url) {
        String params;
        try {
            params = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            params = null;
        }
        if (params != null && params.startsWith("literature://registerButton")) {
            try {
                String json = params.substring(params.indexOf("result=") + 7);
                Gson gson = new Gson();
                // The TypeToken keeps the List element type, so Gson builds WebScriptButtonEntity
                // items instead of maps.
                return (List) gson.fromJson(json, new TypeToken<List<WebScriptButtonEntity>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    /**
     * Returns the raw text after result= without any JSON parsing, and "" for any other URL.
     */
    public static synchronized String getRefreshJs(String url) {
        String params = null;
        try {
            params = URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (params != null && params.startsWith("literature://refresh")) {
            return params.substring(params.indexOf("result=") + 7);
        }
        return "";
    }
}
