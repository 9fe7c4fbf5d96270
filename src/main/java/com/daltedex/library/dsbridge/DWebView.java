package com.daltedex.library.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with a two-way JavaScript bridge.
 * <p>
 * Page to app: the page calls {@code _dsbridge.call("name", "{\"data\": arg}")} (or
 * "namespace.name"); the @JavascriptInterface method name(Object) of the object added under that
 * namespace runs with arg, and the call returns {@code {"code":0,"data":result}} as JSON text
 * ({@code {"code":-1}} when there is no such method).
 * <p>
 * App to page: callHandler(name, args) runs the handler the page registered under name, through
 * {@code window._handleMessageFromNative({"method":name,"data":"[args]"})}.
 */
public class DWebView extends WebView {

    private static final String BRIDGE_NAME = "_dsbridge";

    private final Map<String, Object> mJavaScriptNamespaceInterfaces = new HashMap<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new BridgeInterface(), BRIDGE_NAME);
    }

    /**
     * Adds an object whose @JavascriptInterface methods the page may call; a null namespace means
     * the methods are called by their plain names.
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        if (object != null) {
            mJavaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public void removeJavascriptObject(String namespace) {
        mJavaScriptNamespaceInterfaces.remove(namespace == null ? "" : namespace);
    }

    /**
     * Calls the page's handler with the given arguments, on the main thread.
     */
    public void callHandler(String method, Object[] args) {
        JSONArray array = new JSONArray();
        if (args != null) {
            for (Object arg : args) {
                array.put(arg);
            }
        }
        JSONObject message = new JSONObject();
        try {
            message.put("method", method);
            message.put("data", array.toString());
        } catch (JSONException e) {
            return;
        }
        final String script = "window._handleMessageFromNative && window._handleMessageFromNative(" + message.toString() + ")";
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    private class BridgeInterface {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                String namespace = "";
                int dot = methodName.lastIndexOf('.');
                if (dot > 0) {
                    namespace = methodName.substring(0, dot);
                    methodName = methodName.substring(dot + 1);
                }
                Object target = mJavaScriptNamespaceInterfaces.get(namespace);
                if (target == null) {
                    return ret.toString();
                }
                Object arg = null;
                if (argStr != null && argStr.length() > 0) {
                    JSONObject args = new JSONObject(argStr);
                    arg = args.opt("data");
                }
                Method method;
                try {
                    method = target.getClass().getMethod(methodName, Object.class);
                } catch (NoSuchMethodException e) {
                    return ret.toString();
                }
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    return ret.toString();
                }
                Object result = method.invoke(target, arg == null ? JSONObject.NULL : arg);
                ret.put("code", 0);
                ret.put("data", result == null ? JSONObject.NULL : result);
            } catch (Exception e) {
                try {
                    ret.put("code", -1);
                } catch (JSONException ignored) {
                    // cannot happen for a plain key
                }
            }
            return ret.toString();
        }
    }
}
