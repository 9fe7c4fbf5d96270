/*
 * Connects a web page's JavaScript to native app features: each @JavascriptInterface method can be
 * called from script, and it either returns a value at once (tokens, preferences, device and
 * network facts) or starts work such as launching activities, saving images, showing dialogs,
 * placing calls and downloading files. Most methods go through the IWebSearchJavaScript host for
 * the current Activity, local storage and navigation, and through WebViewAdapter to answer the
 * page by loading "javascript:callback(...)" URLs. View work is posted to the UI thread with
 * runOnUiThread, UiThreadExecutor or the view's post. Network and disk work runs on
 * HandleThreadExecutor, ThreadExecutor or an AsyncTask. Only the host-based constructors set
 * mInteraction and mWebView, which most methods dereference.
 */
package com.daltedex.smartdialer.websearch;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.baseutil.thread.HandleThreadExecutor;
import com.daltedex.dialer.base.baseutil.thread.ThreadExecutor;
import com.daltedex.dialer.base.baseutil.thread.UiThreadExecutor;
import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.inappmessage.DownloadFileTask;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.net.android.DownloadManager;
import com.daltedex.smartdialer.pref.Constants;
import com.daltedex.smartdialer.telephony.CallMaker;
import com.daltedex.smartdialer.telephony.CallMakerFlag;
import com.daltedex.smartdialer.telephony.TPTelephonyManager;
import com.daltedex.smartdialer.tools.Activator;
import com.daltedex.smartdialer.touchlife.util.ResUtil;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.daltedex.smartdialer.utils.DownloadAssistUtil;
import com.daltedex.smartdialer.utils.EdenUtil;
import com.daltedex.smartdialer.utils.ExternalStorage;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.daltedex.smartdialer.utils.JsonUtil;
import com.daltedex.smartdialer.utils.LoginUtil;
import com.daltedex.smartdialer.utils.NetworkLocalImageUtil;
import com.daltedex.smartdialer.utils.NetworkUtil;
import com.daltedex.smartdialer.utils.OSUtil;
import com.daltedex.smartdialer.utils.PackageUtil;
import com.daltedex.smartdialer.utils.ShortcutUtil;
import com.daltedex.smartdialer.widget.TDialog;
import com.fairy.novel.R;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves one page view. Callbacks to the page are script strings built from names the
 * page passes in. Work that can block is handed to executors, so most void methods return before
 * that work finishes.
 */
@SuppressWarnings({"JavadocReference", "unused"})
public class WebSearchJavascriptInterface {

    public static final String NATIVE_PARAM_CITY           = "native_param_city";
    public static final String NATIVE_PARAM_ADDR           = "native_param_addr";
    public static final String NATIVE_PARAM_CITY_CACHE_TIME = "native_param_city_cache_time";
    public static final String NATIVE_PARAM_ADDR_CACHE_TIME = "native_param_addr_cache_time";
    public static final String NATIVE_PARAM_TICKET_TYPE     = "native_param_ticket_type";
    public static final String NATIVE_PARAM_SKIN_PACK       = "native_param_skin_pack";

    public static final String NATIVE_PARAM_LOCATION            = "native_param_location";
    public static final String NATIVE_PARAM_LOCATE_CACHE_TIME   = "native_param_locate_cache_time";
    public static final String NATIVE_PARAM_METRICS_WIDTH        = "native_param_metrics_width";
    public static final String NATIVE_PARAM_METRICS_HEIGHT        = "native_param_metrics_height";

    public static final int JS_EVENT_VOIPGUIDE = 0;

    public static final String SEARCH_ONLINE_HOST = "search.cootekservice.com";
    public static final int SEARCH_HTTPS_PORT = 443;

    public final static String UPLOAD_APPINSTALL_URL_PATH = "/ccs/upload/applist";
    public final static String UPLOAD_CALLHISTORY_URL_PATH = "/ccs/upload/callhistory";
    public final static String UPLOAD_SMS_URL_PATH = "/ccs/upload/smslist";
    public final static String UPLOAD_CONTACTLIST_URL_PATH = "/ccs/upload/contactlist";

    // Type names accepted by getKey and setKey. getPrefKey and setPrefKey spell the integer type
    // "int" instead of this set's "integer", so the two pairs of methods differ in that one
    // spelling.
    private static final String PREF_TYPE_STRING = "string";
    private static final String PREF_TYPE_BOOLEAN = "boolean";
    private static final String PREF_TYPE_INTEGER = "integer";
    private static final String PREF_TYPE_LONG = "long";

    // Name of the external storage directory that the two-argument saveImage writes into; the
    // other image methods write under page storage instead.
    private static final String WEB_SEARCH_ALBUM_NAME = "web_search_images";
    private static final String SHARE_PARAM_IMAGE_NAME = "imageName";

    private static final String TAG = "WebSearchJavascriptInterface";

    public static final String CALLLOG_KEY_CALLBACK_COUNT   = "count";
    public static final String CALLLOG_KEY_NUMBER   = "number";
    public static final String CALLLOG_KEY_TIME   = "time";
    public static final String CALLLOG_KEY_MAX_COUNT   = "max_count";
    public static final String CALLLOG_KEY_CALLBACK_TS_ARRAY   = "calllogs_ts";
    public static final String CALLLOG_KEY_TS_START   = "ts_start";
    
    // The value getApiLevel hands to pages unchanged; changing it changes what every page reads.
    public static final int mApiLevel = 56;
    // The type string that sendMessage compares against.
    public static final String MESSAGE_TYPE_SMS = "sms";
    
    private static final String WECHAT_SHARE_IMAGE_KIND = "wechat_share_image_kind";

    private static final int WECHAT_SHARE_IMAGE_DEFAULT = 0;
    private static final int WECHAT_SHARE_IMAGE_WECHAT = 1;
    private static final int WECHAT_SHARE_IMAGE_DIALER = 2;

    // Set by every constructor. The host-based constructors fix it to the host's Activity at
    // construction time, and createShortCut uses it as the context for the shortcut intent.
    private Context mContext;

    // Null until the first downloadFile call. Each downloadFile replaces it, so recordData and
    // setDownloadFileShowName act only on the most recent download helper and do nothing before
    // the first one exists.
    private DownloadAssistUtil mDownloadAssist;
    // Wraps either WebView type behind one loadUrl/post API. It stays null under the Context-only
    // constructor, a case notifyDownloadProgress checks before use.
    private WebViewAdapter mWebView;

    // Host that supplies the current Activity, the local storage used by the location methods, and
    // the navigation actions the bridge forwards.
    private IWebSearchJavaScript mInteraction;

    // Plain holder for a view, read and written only through getBaseView and setBaseView.
    private View baseView;
    private int mDoubleRedpacketId;
    private String mShareSource;

    // Leaves mInteraction and mWebView null, so on such an instance only methods that touch
    // neither field work, for example recordUsage, getPackageName or getModel.
    public WebSearchJavascriptInterface(Context context) {
        this.mContext = context;
    }
    // mContext takes whatever the host's getActivity returns at this moment. Later methods call
    // getActivity again, but createShortCut keeps using this stored context.
    public WebSearchJavascriptInterface(IWebSearchJavaScript mAgent, WebView mWebView) {
        this.mWebView = new WebViewAdapter(mWebView);
        this.mInteraction = mAgent;
        this.mContext = this.mInteraction.getActivity();
    }
    // Same wiring for the platform WebView; WebViewAdapter hides the difference between the two
    // view types from the rest of the class.
    public WebSearchJavascriptInterface(IWebSearchJavaScript mAgent, android.webkit.WebView mWebView) {
        this.mWebView = new WebViewAdapter(mWebView);
        this.mInteraction = mAgent;
        this.mContext = this.mInteraction.getActivity();
    }

    /*****************Event handlers*********************/
    @JavascriptInterface
    public void startActivity(String packageName, String className, String action, String[] categories, int flag, String data, String[] extraInfo) {
        // Returns without launching when the host has no Activity, because the Activity is both
        // the launcher and the source of the default package name.
        if (mInteraction.getActivity() == null)
            return;

        // The intent becomes explicit or implicit depending on which parts the page supplies. Each
        // part is applied only when non-empty, so an empty string never overrides a default.
        Intent i = new Intent();
        if (!TextUtils.isEmpty(action)) {
            i.setAction(action);
        }

        // An empty package falls back to this app's own package. For example, packageName "" and
        // className "a.B" give the component (own package, "a.B").
        if (!TextUtils.isEmpty(className)) {
            i.setClassName(TextUtils.isEmpty(packageName) ? mInteraction.getActivity().getPackageName() : packageName, className);
        }

        if (categories != null) {
            for (int j = 0; j < categories.length; j++)
                i.addCategory(categories[j]);
        }

        // -1 means no flags. Any other value is added as-is, including 0, which adds nothing.
        if (flag != -1) {
            i.addFlags(flag);
        }

        if (!TextUtils.isEmpty(data)) {
            i.setData(Uri.parse(data));
        }

        // Each entry is a JSON object with extraName, extraValue and extraType. For example,
        // {"extraName":"id","extraValue":"7","extraType":"Integer"} puts Integer 7 under "id". An
        // unrecognised type stores the value as a string.
        if (extraInfo != null && extraInfo.length > 0) {
            for (int j = 0; j < extraInfo.length; ++j) {
                if (TextUtils.isEmpty(extraInfo[j]))
                    continue;

                // A malformed entry, or a value that does not parse as its declared type (for
                // instance "abc" as Integer throws NumberFormatException), is logged and skipped.
                // The other extras are still applied.
                try {
                    JSONObject jsonObject = new JSONObject(extraInfo[j]);
                    String key = jsonObject.getString("extraName");
                    String value = jsonObject.getString("extraValue");
                    String type = jsonObject.getString("extraType");

                    // getString throws on a missing field, so reaching this check means all three
                    // fields exist; an entry with any empty field is still skipped.
                    if (TextUtils.isEmpty(key)
                            || TextUtils.isEmpty(value)
                            || TextUtils.isEmpty(type))
                        continue;

                    // Boolean.valueOf never throws: anything other than "true", ignoring case,
                    // becomes false.
                    if (type.equals("Integer"))
                        i.putExtra(key, Integer.valueOf(value));
                    else if (type.equals("Boolean"))
                        i.putExtra(key, Boolean.valueOf(value));
                    else if (type.equals("Long"))
                        i.putExtra(key, Long.valueOf(value));
                    else if (type.equals("Float"))
                        i.putExtra(key, Float.valueOf(value));
                    else
                        i.putExtra(key, value);
                } catch (Exception e) {
                    TLog.printStackTrace(e);
                }
            }
        }
        // Only ActivityNotFoundException is caught here, so other exceptions from startActivity
        // propagate back to the bridge call.
        try {
            mInteraction.getActivity().startActivity(i);
        } catch (ActivityNotFoundException e) {
            TLog.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void startActivity(String extraInfo) {
        // Expects {"android":{"package":…,"class":…,"params":[{"key":…,"value":…}]}}. Empty input,
        // unparsable JSON or a missing "android" object returns without launching.
        if (TextUtils.isEmpty(extraInfo)) {
            return;
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(extraInfo);
        } catch (JSONException e) {
            TLog.printStackTrace(e);
        }
        if (jsonObject == null) {
            return;
        }

        JSONObject android = jsonObject.optJSONObject("android");
        if (android == null) {
            return;
        }

        // optString returns "" for a missing field, so a missing package gives an empty package
        // and a class name equal to the class string alone.
        String packageName = android.optString("package");
        String className = android.optString("class");
        // For package "com.app" and class ".ui.Main", the component becomes
        // com.app/com.app.ui.Main, so the class string has to begin with its own separator.
        Intent i = new Intent();
        // the class name is given relative to the package
        i.setComponent(new ComponentName(packageName, packageName + className));

        // Only string extras are supported here. Non-object entries, and pairs with an empty key
        // or value, are skipped.
        JSONArray params = android.optJSONArray("params");
        if (params != null) {
            for (int j = 0; j < params.length(); ++j) {
                JSONObject param = params.optJSONObject(j);
                if (param == null) {
                    continue;
                }
                String key = param.optString("key");
                String value = param.optString("value");
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    i.putExtra(key, value);
                }
            }
        }
        // The launch goes through the application context from ModelManager rather than an
        // Activity, and Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity
        // context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Catches every exception, unlike the array-based overload, so a missing class never
        // reaches the page as an error.
        try {
            ModelManager.getContext().startActivity(i);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void launchLocalApp(String packageName, String className, String action, String data, boolean extraEnabled)
    {
    }

    @JavascriptInterface
    public void launchLocalAppByClassName(String packageName, String className, String action, String data, boolean extraEnabled)
    {
    }

    @JavascriptInterface
    public void recordUsage(String scene, String times, String usage) {
        // Passes the three strings through unchanged; this method does no validation.
        StatRecorder.record(scene, times, usage);
    }

    @JavascriptInterface
    public void locate() {
        // Requests a location refresh into the host's local storage with the GPS flag off. Any
        // exception, including a null host, is logged and swallowed.
        try {
            WebSearchLocateManager.getInst().update(mInteraction.getLocalStorage(), false, false);
        }
        catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void locateGpsFirst(String useHighAccuracy) {
        try {
            // TextUtils.equals is case-sensitive, so only the exact string "true" turns on GPS;
            // "TRUE" or "1" leave it off.
            boolean useGPS = TextUtils.equals("true", useHighAccuracy);
            WebSearchLocateManager.getInst().update(mInteraction.getLocalStorage(), useGPS, false);
        }
        catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void goBackOrForward(int level, boolean changeStyle) {
        mInteraction.goBackOrForward(level, changeStyle);
    }

    @JavascriptInterface
    public void go(int step) {
        // Step 0, and any step other than -1, goes to goBackOrForward; the two cases differ only
        // in changeStyle, which is true for 0. Step -1 instead marks the back navigation for
        // refresh and then posts a back press.
        if (step == 0) {
            mInteraction.goBackOrForward(step, true);
        } else if (step == -1) {
            // backWithRefresh runs synchronously on the bridge thread before backPage posts
            // onBackClicked to the UI thread. The host therefore already holds the refresh flag
            // when the back press is handled.
            backWithRefresh(true);
            backPage();
        } else {
            mInteraction.goBackOrForward(step, false);
        }
    }

    @JavascriptInterface
    public void backPage() {
        // Bridge methods are invoked on a background thread, so the host's back handling is posted
        // to the Activity's UI thread.
        mInteraction.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mInteraction.onBackClicked();
            }
        });
    }

    @JavascriptInterface
    public void refreshPageWithIndex(int index) {
        mInteraction.refreshPageWithIndex(index);
    }

    @JavascriptInterface
    public void backRefreshIndexRedPoint(String tag) {
        // Only persists a flag and a tag; nothing is refreshed here. The flag is written before
        // the tag.
        PrefUtil.setKey("INDEX_NEED_REFRESH_RED_POINT", true);
        PrefUtil.setKey("INDEX_REFRESH_RED_POINT_TAG", tag);
    }

    @JavascriptInterface
    public String getPackageName() {
        // Returns the fixed package constant rather than Context.getPackageName, so it needs no
        // host and gives the same value on any instance.
        return Constants.PACKAGE_NAME;
    }

    @JavascriptInterface
    public String getAuthToken() {
        return WebSearchLocalAssistant.getAuthToken();
    }

    @JavascriptInterface
    public void setAuthToken(String token) {
        // An empty token is ignored, so a blank call cannot overwrite the stored cookie.
        if (TextUtils.isEmpty(token)) {
            return;
        }

        // Stored as a cookie string: token "abc" becomes "auth_token=abc; Path=/".
        String authTokenString = String.format("auth_token=%s; Path=/", token);
        PrefEssentialUtil.setKey("seattle_tp_cookie", authTokenString);
        TLog.d(WebSearchJavascriptInterface.class, "settoken");
        // Runs after the preference write, so any read of the stored cookie it performs sees the
        // new value.
        EdenUtil.refreshEdenCookie();
    }

    @JavascriptInterface
    public void exchangeTraffic(String changePhone, String promotionCode) {
        // Both parameters are ignored; the only effect is a fixed toast, shown when an Activity
        // exists.
        if (mInteraction.getActivity() == null)
            return;

        ToastUtil.showMessage(mInteraction.getActivity(), R.string.a6l);
    }

    @JavascriptInterface
    public String getSecret() {
        return LoginUtil.getSecret();
    }

    @JavascriptInterface
    public String getServerIp() {
        return WebSearchLocateManager.getInst().getServerIp();
    }

    @JavascriptInterface
    public String getActivationJsonInfo() {
        return WebSearchActivationInfo.getJSON();
    }

    @JavascriptInterface
    public void refreshAuthToken(final String callbackMethod) {

        // Activation can block, so it runs on the handler thread. The result is then posted to the
        // UI thread, because WebView loadUrl must be called on that thread.
        HandleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                boolean isActivated = Activator.activate(true);
                // On success the page receives the new token. For example, callback "onToken" and
                // token "t1" give javascript:onToken("t1"). On failure the same callback receives
                // an empty string, so the page is always answered once.
                if (isActivated) {
                    final String newToken = getAuthToken();
                    mInteraction.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mWebView.loadUrl("javascript:" + callbackMethod + "(\"" + newToken + "\")");
                            } catch (Exception e) {
                                TLog.printStackTrace(e);
                            }
                        }
                    });
                } else {
                    mInteraction.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mWebView.loadUrl("javascript:" + callbackMethod + "(\"\")");
                            } catch (Exception e) {
                                TLog.printStackTrace(e);
                            }
                        }
                    });
                }
            }
        });
    }

    @JavascriptInterface
    public boolean needLogin(String inputUrl) {
        return LoginUtil.needLogin(inputUrl);
    }

    @JavascriptInterface
    public String getInviteCodeInfo() {
        // Joins the stored code and its use count with an underscore, for example "AB12_3". With
        // nothing stored, the result is "_0".
        return PrefUtil.getKeyString(
                "voip_invite_code", "") + "_" + PrefUtil.getKeyLong("voip_invite_code_used_times", 0L);
    }

    @JavascriptInterface
    public boolean isInternationalRoaming() {
        // Always false; init reports the same answer as the string "0".
        return false;
    }

    @JavascriptInterface
    public int getDefaultSimCard() {
        return TPTelephonyManager.getInstance().getDefaultSimCard();
    }

    @JavascriptInterface
    public boolean isLogged() {
        return LoginUtil.isLogged();
    }

    @JavascriptInterface
    public boolean isLocationSerivceAvailable() {
        // Reports network availability only, the same answer as isNetworkAvailable.
        return NetworkUtil.isNetworkAvailable();
    }

    @JavascriptInterface
    public String getCurrentLocationInfo() {
        WebSearchLocateManager.LocationInfo latestInfo = WebSearchLocateManager.getInst().getLatestInfo();

        // Once a put throws, the remaining fields are skipped, but the partly filled object is
        // still returned as a string.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("city", latestInfo.city);
            jsonObject.put("addr", latestInfo.addr);
            jsonObject.put("latitude", latestInfo.latitude);
            jsonObject.put("longitude", latestInfo.longitude);
        } catch (JSONException e) {
            TLog.printStackTrace(e);
        }
        return jsonObject.toString();
    }

    @JavascriptInterface
    public String getPhoneNumber() {
        // getLine1Number can return null or an empty string when the SIM does not expose the
        // number, and it needs the phone-state permission.
        TelephonyManager tm = (TelephonyManager) mInteraction.getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    @JavascriptInterface
    public String getLoginNumber() {
        return PrefEssentialUtil.getKeyString("touchpal_phonenumber_account", "");
    }

    @JavascriptInterface
    public String getAccessToken() {
        return PrefEssentialUtil.getKeyString("seattle_tp_access_token", "");
    }

    @JavascriptInterface
    public String init() {
        // Bundles session, account and quota values into one JSON string, so a page can read them
        // all in a single bridge call.
        JSONObject initialInfoJson = new JSONObject();
        try {
            initialInfoJson.put("token", getAuthToken());
            initialInfoJson.put("secret", PrefEssentialUtil.getKeyString("seattle_tp_secret", ""));
            initialInfoJson.put("number", getLoginNumber());
            initialInfoJson.put("platform", "android");
            initialInfoJson.put("channel", getChannelCode());
            initialInfoJson.put("jsAPIVersion", "1.0");
            // The stored value is divided by 60 and rounded up: 61 gives 1.0167, then 2; 120 gives
            // 2; 0 gives 0.
            long ctopRemainTime = PrefUtil.getKeyLong("voip_ctop_remain_time", 0L);
            double ctopRemainTimeInMinute = (double) ctopRemainTime / 60;
            initialInfoJson.put("remainMinutes", (int) (Math.ceil(ctopRemainTimeInMinute)));
            // Roaming is reported as the string "0" here, while isInternationalRoaming returns a
            // boolean.
            initialInfoJson.put("isInternationalRoaming", "0");
            initialInfoJson.put("registerTime", PrefUtil.getKeyInt("voip_register_time", 0));
            initialInfoJson.put("flowBalance", PrefUtil.getKeyLong("voip_traffic_account_balance", 0L));

        } catch (JSONException e) {
            TLog.printStackTrace(e);
        }

        return initialInfoJson.toString();
    }

    @JavascriptInterface
    public String getChannelCode() {
        // Returns "" without an Activity; init calls this method, so init's "channel" field is ""
        // in that case too.
        if (mInteraction.getActivity() == null) {
            return "";
        }
        String code = ChannelCodeUtils.getChannelCode(mInteraction.getActivity());
        return code;
    }

    @JavascriptInterface
    public void popToRoot() {
        if (mInteraction.getActivity() == null) return;
        // The clear-top startup intent brings the app's entry screen to the front and drops the
        // activities above it.
        Intent intent = IntentUtil.getStartupIntentClearTop(mInteraction.getActivity());
        mInteraction.getActivity().startActivity(intent);
    }

    @JavascriptInterface
    public void backWithRefresh(boolean refresh) {
        mInteraction.backWithRefresh(refresh);
    }

    @JavascriptInterface
    public void removeAllAfterPage(String url) {
        mInteraction.removeAllAfterPage(url);
    }

    @JavascriptInterface
    public void backHome() {
        mInteraction.backHome();
    }

    @JavascriptInterface
    public boolean isDualSim() {
        return TPTelephonyManager.getInstance().isDualSimPhone();
    }

    @JavascriptInterface
    public void showToast(String msg) {
        ToastUtil.showMessage(mInteraction.getActivity(), msg, Toast.LENGTH_SHORT);
    }

    @JavascriptInterface
    public String getCellInfo() {
        CellLocation mCellLocation = TPTelephonyManager.getInstance().getCellLocation();
        // Fields that do not apply stay 0. A GSM cell gives [cid, lac, 0], a CDMA cell gives [0,
        // 0, bsid], and no location gives [0, 0, 0]. The page reads the values by index, so their
        // order must not change.
        int cid = 0, lac = 0, bsid = 0;
        if (mCellLocation instanceof GsmCellLocation) {
            GsmCellLocation cellLocation = (GsmCellLocation) mCellLocation;
            cid = cellLocation.getCid();
            lac = cellLocation.getLac();
        } else if (mCellLocation instanceof CdmaCellLocation) {
            CdmaCellLocation cellLocation = (CdmaCellLocation) mCellLocation;
            bsid = cellLocation.getBaseStationId();
        }

        return new JSONArray().put(cid).put(lac).put(bsid).toString();
    }

    @JavascriptInterface
    public int getApiLevel() {
        return mApiLevel;
    }

    @JavascriptInterface
    public boolean saveImage(String url, String filename, String directoryPath, String jsCallbackMethod) {
        // Runs entirely on the calling bridge thread, network fetch included. It both returns the
        // outcome and reports it to the callback.
        boolean successfully = false;
        try {
            // A null result makes bytes.length throw, and the catch turns that into a false
            // result.
            byte[] bytes = NetworkLocalImageUtil.getImageFromNetwork(url);
            Bitmap mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // The folder is one under the page storage, as for saveImageIfNotExist.
            File file = new File(WebSearchLocalAssistant.getAbsolutePath(directoryPath), filename);
            // && short-circuits, so saveFile runs only after neither path contains a parent
            // segment; otherwise nothing is written.
            successfully = !DownloadAssistUtil.hasParentSegment(directoryPath) && !DownloadAssistUtil.hasParentSegment(filename)
                    && NetworkLocalImageUtil.saveFile(mBitmap, file);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }

        // The outcome is appended to the callback name: "done" becomes javascript:done(true) or
        // javascript:done(false).
        final String finalCallbackArgs = successfully ? "(true)" : "(false)";
        if (!TextUtils.isEmpty(jsCallbackMethod)) {

            final String finalCallbackMethod = jsCallbackMethod;
            mInteraction.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:" + finalCallbackMethod + finalCallbackArgs);
                }
            });
        }
        return successfully;
    }
    
    @JavascriptInterface
    public void saveImage(final String url, final String jsCallbackMethod) {
        // The download, decode and write happen on the handler thread. Only the toast and the page
        // callback are posted to the UI thread.
        HandleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = NetworkLocalImageUtil.getImageFromNetwork(url);
                    Bitmap mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    String[] separated = url.split("/");
                    String filename = separated[separated.length - 1];
                    File file = new File(ExternalStorage.getDirectory(WEB_SEARCH_ALBUM_NAME), filename);
                    NetworkLocalImageUtil.saveFile(mBitmap, file);
                    Uri localUri = Uri.fromFile(file);
                    // The media-scanner broadcast asks the system to index the new file, so
                    // gallery apps can list it.
                    Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    mInteraction.getActivity().sendBroadcast(localIntent);
                    mInteraction.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessageByName("jssdk_save_image_success");

                            if (!TextUtils.isEmpty(jsCallbackMethod)) {
                                mWebView.loadUrl(String.format("javascript:%s(true)", jsCallbackMethod));
                            }
                        }
                    });
                } catch (Exception e) {
                    // Any failure reports false with a failure toast, whether in the download,
                    // decode, write or broadcast.
                    mInteraction.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMessageByName("jssdk_save_image_failure");

                            if (!TextUtils.isEmpty(jsCallbackMethod)) {
                                mWebView.loadUrl(String.format("javascript:%s(false)", jsCallbackMethod));
                            }
                        }
                    });
                }

            }
        });
    }

    @JavascriptInterface
    public void createShortCut(String extraInfo) {
        // Expects shortcut_name, and either shortcut_path (an icon URL) or shortcut_res (a
        // positive resource id), plus an "android" object shaped as in startActivity(String).
        // Anything missing means no shortcut.
        if (TextUtils.isEmpty(extraInfo)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(extraInfo);
            final String shortcutName = jsonObject.optString("shortcut_name");
            final String shortcutPath = jsonObject.optString("shortcut_path");
            final int shortcutIcon = jsonObject.optInt("shortcut_res", 0);
            final JSONObject android = jsonObject.optJSONObject("android");

            if (android != null && !TextUtils.isEmpty(shortcutName) && (!TextUtils.isEmpty(shortcutPath) || shortcutIcon > 0)) {
                String packageName = android.optString("package");
                String className = android.optString("class");
                // The class name is package plus class, as in startActivity(String). Class.forName
                // resolves it through this app's class loader, so only classes in this app can be
                // targets.
                final Class mainActivity = Class.forName(packageName + className);
                final Intent startIntent = new Intent();
                startIntent.setClass(mContext, mainActivity);

                JSONArray params = android.optJSONArray("params");
                if (params != null) {
                    for (int i = 0; i < params.length(); ++i) {
                        JSONObject param = params.optJSONObject(i);
                        if (param == null) {
                            continue;
                        }
                        String key = param.optString("key");
                        String type = param.optString("type");
                        // Typed extras: "bool" stores a boolean (default false), "int" a long via
                        // optLong, "float" a double. For example,
                        // {"key":"n","type":"int","value":5} stores long 5, so a reader must use
                        // getLongExtra. Other types are strings, and only those are skipped when
                        // the key or value is empty.
                        if ("bool".equals(type)) {
                            startIntent.putExtra(key, param.optBoolean("value", false));
                        } else if ("int".equals(type)) {
                            startIntent.putExtra(key, param.optLong("value"));
                        } else if ("float".equals(type)) {
                            startIntent.putExtra(key, param.optDouble("value"));
                        } else {
                            String value = param.optString("value");
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                startIntent.putExtra(key, value);
                            }
                        }
                    }
                }

                final ShortcutUtil.ShortcutInfo sInfo = new ShortcutUtil.ShortcutInfo();

                // An icon path takes priority over a resource id when both are given.
                if (!TextUtils.isEmpty(shortcutPath)) {
                    sInfo.shortcutIconPath = ResUtil.getIconAbsolutePath(shortcutPath);
                    sInfo.shortcutName = shortcutName;

                    File file = new File(sInfo.shortcutIconPath);
                    // A cached icon file is used at once. Otherwise the icon is downloaded in the
                    // background, and the shortcut is created in onPostExecute only when saving
                    // succeeded.
                    if (!file.exists()) {
                        new AsyncTask<Void, Void, Boolean>() {
                            @Override
                            protected Boolean doInBackground(Void... params) {
                                return NetworkLocalImageUtil.saveNetworkImageToLocal(shortcutPath, sInfo.shortcutIconPath);
                            }

                            @Override
                            protected void onPostExecute(Boolean aBoolean) {
                                super.onPostExecute(aBoolean);
                                if (aBoolean) {
                                    ShortcutUtil.createShortcut(mContext, mainActivity, startIntent, sInfo);
                                }
                            }
                        }.execute();
                    } else {
                        ShortcutUtil.createShortcut(mContext, mainActivity, startIntent, sInfo);
                    }
                } else {
                    sInfo.resIcon = shortcutIcon;
                    sInfo.shortcutName = shortcutName;
                    ShortcutUtil.createShortcut(mContext, mainActivity, startIntent, sInfo);
                }
            }
        } catch (JSONException e) {
            // Only JSON and class-lookup failures are caught here; other exceptions reach the
            // bridge.
            TLog.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            TLog.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void saveImageIfNotExist(final String url, final String filename, final String directoryPath) {
        // Paths containing a parent segment are refused before any file system access, so writes
        // stay under page storage.
        if (DownloadAssistUtil.hasParentSegment(directoryPath) || DownloadAssistUtil.hasParentSegment(filename)) {
            return;
        }
        final String targetAbsoluteDir = WebSearchLocalAssistant.getAbsolutePath(directoryPath);
        final File targetDir = new File(targetAbsoluteDir);
        // A missing directory is created, and a failed mkdirs is recorded and ends the call. When
        // the directory already exists, an existing file with the target name ends the call
        // without downloading.
        if (!targetDir.isDirectory()) {
            boolean success = targetDir.mkdirs();
            if (!success) {
                ScenarioCollector.customEvent("native saveImageIfNotExist_mkdirs_failed");
                return;
            }
        } else {
            File target = new File(targetAbsoluteDir, filename);
            if (target.exists() && target.isFile())
                return;
        }

        // The fetch and write happen on a worker thread. The method returns first and reports
        // nothing to the page, only to ScenarioCollector.
        ThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] bytes = NetworkLocalImageUtil.getImageFromNetwork(url);
                    // A null download ends quietly, without a success or failure event.
                    if (bytes == null)
                        return;

                    Bitmap mBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    File saveFile = new File(targetAbsoluteDir, filename);
                    NetworkLocalImageUtil.saveFile(mBitmap, saveFile);
                    ScenarioCollector.customEvent("native saveImageIfNotExist_suc");
                } catch (Exception e) {
                    TLog.printStackTrace(e);
                    // A partly written file is deleted so the next call downloads again, instead
                    // of finding the file and skipping.
                    File target = new File(targetAbsoluteDir, filename);
                    if (target.exists() && target.isFile()) {
                        target.delete();
                    }
                    ScenarioCollector.customEvent("native saveImageIfNotExist_failed");
                }
            }
        });
    }

    @JavascriptInterface
    public void startExternalLinkWebViewNew(
            String startUrl, String title, boolean forbidLeft,String quitAlertTag,String quitAlertText) {
        // Opens the in-app link viewer, tagged as coming from a page.
        Intent i = new Intent(mInteraction.getActivity(), ExternalLinkWebViewActivity.class);
        i.putExtra("EXTRA_URL_STRING", startUrl);
        i.putExtra("EXTRA_COME_FROM", "web_js");
        i.putExtra("EXTRA_RECEIVED_TITLE",title);
        i.putExtra("EXTRA_HIDE_LAYOUT",forbidLeft);
        // The quit alert needs both a tag and a text. The text is split at newlines:
        // "Leave?\nProgress lost" gives ALERT_1 "Leave?" and ALERT_2 "Progress lost". Lines after
        // the second are dropped.
        if (!TextUtils.isEmpty(quitAlertTag) && !TextUtils.isEmpty(quitAlertText)) {
            i.putExtra("EXTRA_QUIT_ALERT_TAG",quitAlertTag);

            String[] contents = quitAlertText.split("\n");
            i.putExtra("EXTRA_QUIT_ALERT_1", contents[0]);

            if (contents.length > 1) {
                i.putExtra("EXTRA_QUIT_ALERT_2", contents[1]);
            }
        }
        mInteraction.getActivity().startActivity(i);
    }

    @JavascriptInterface
    public void startExternalLinkWebViewHideNavigationBar(String startUrl, String title) {
        Intent i = new Intent(mInteraction.getActivity(), ExternalLinkWebViewActivity.class);
        i.putExtra("EXTRA_URL_STRING", startUrl);
        i.putExtra("EXTRA_COME_FROM", "web_js");
        i.putExtra("EXTRA_RECEIVED_TITLE",title);
        // Same launch as startExternalLinkWebView, but with the layout always hidden.
        i.putExtra("EXTRA_HIDE_LAYOUT",true);
        mInteraction.getActivity().startActivity(i);
    }

    @JavascriptInterface
    public void startExternalLinkWebView(String startUrl, String title) {
        Intent i = new Intent(mInteraction.getActivity(), ExternalLinkWebViewActivity.class);
        i.putExtra("EXTRA_URL_STRING", startUrl);
        i.putExtra("EXTRA_COME_FROM", "web_js");
        i.putExtra("EXTRA_RECEIVED_TITLE",title);
        mInteraction.getActivity().startActivity(i);
    }

    @JavascriptInterface
    public void startNetworkSetting() {
        if (mInteraction.getActivity() == null) {
            return;
        }
        // The flag is persisted before the settings screen opens, so it is already stored when the
        // user returns.
        PrefUtil.setKey("marketing_activities_web_refresh_flag", true);
        mInteraction.getActivity().startActivity(new Intent("android.settings.WIFI_SETTINGS"));
    }

    @JavascriptInterface
    public void login(String type, String from, final String callback) {
        // type and from are ignored; the login source is always "websearch".
        mInteraction.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The callback is handed to the host before login starts, so the host already
                // holds it when login reports back.
                mInteraction.setLoginCallback(callback);
                AccountUtil.login(mInteraction.getActivity(), "websearch");
            }
        });
    }

    @JavascriptInterface
    public void onUMengEvent(String event) {
    }

    @JavascriptInterface
    public boolean isNewInstall() {
        // True only when install_type is stored as 1; a missing value reads as 0, which gives
        // false.
        return PrefUtil.getKeyInt("install_type", 0) == 1;
    }

    @JavascriptInterface
    public boolean isOnlineApk() {
        // False when the base URL contains the local file provider authority, the same string
        // getContentProviderDomain returns.
        return !WebSearchUrlString.getBaseUrl().contains("com.daltedex.literature.local.file.provider");
    }

    @JavascriptInterface
    public String getOSName() {
        String name = OSUtil.getOSName();
        return name;
    }

    @JavascriptInterface
    public String getModel() {
        return Build.MODEL;
    }

    @JavascriptInterface
    public String getManufactor() {
        // Lower-cased with Locale.US, so the result does not change with the device locale (for
        // example, the Turkish dotless i).
        return Build.MANUFACTURER.toLowerCase(Locale.US);
    }

    @JavascriptInterface
    public String getNetName() {
        String netName = NetworkUtil.getNetName();
        return netName;
    }

    @JavascriptInterface
    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable();
    }

    @JavascriptInterface
    public int getOSVersion() {
        return Build.VERSION.SDK_INT;
    }

    @JavascriptInterface
    public void launchActivity(String packageName, String className, String action, String[] categories, int flag, String data, String[] extraInfo, String[] extraValues) {
        if (mInteraction.getActivity() == null)
            return;

        Intent i = new Intent();
        if (!TextUtils.isEmpty(action)) {
            i.setAction(action);
        }

        if (!TextUtils.isEmpty(className)) {
            i.setClassName(TextUtils.isEmpty(packageName) ? mInteraction.getActivity().getPackageName() : packageName, className);
        }

        if (categories != null) {
            for (int j = 0; j < categories.length; j++)
                i.addCategory(categories[j]);
        }

        if (flag != -1) {
            i.addFlags(flag);
        }

        if (!TextUtils.isEmpty(data)) {
            i.setData(Uri.parse(data));
        }

        // Extras pair up by index: extraInfo holds names and extraValues holds values, all as
        // strings. Arrays of unequal length add no extras at all.
        if (extraInfo != null && extraValues != null && extraInfo.length == extraValues.length) {
            for (int j = 0; j < extraInfo.length; ++j)
                i.putExtra(extraInfo[j], extraValues[j]);
        }

        try {
            mInteraction.getActivity().startActivity(i);
        } catch (ActivityNotFoundException e) {
            TLog.printStackTrace(e);
        }

        // The host Activity is finished after the launch attempt, even when no matching activity
        // was found.
        mInteraction.getActivity().finish();
    }

    @JavascriptInterface
    public void launchSettingDetail(String packageName) {
        Intent i = new Intent();
        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // Builds a package: URI, for example "package:com.x", which the app-details settings
        // screen reads.
        i.setData(Uri.fromParts("package", packageName, null));
        mInteraction.getActivity().startActivity(i);
    }

    @JavascriptInterface
    public void openMap(String query) {
        // The query is URI-encoded into a geo URI: "coffee shop" becomes geo:0,0?q=coffee%20shop.
        openMapStartup(Uri.parse(String.format("geo:0,0?q=%s", Uri.encode(query))));
    }

    @JavascriptInterface
    public void openMapStartup(Uri uri) {
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        try {
            // A missing map app and any other failure each show their own named toast, looked up
            // by showMessageByName.
            mInteraction.getActivity().startActivity(i);
        } catch (ActivityNotFoundException e) {
            showMessageByName("jssdk_no_map_install");
        } catch (Exception e) {
            showMessageByName("jssdk_open_map_failed");
        }
    }

    @JavascriptInterface
    public void openUrlInBrowser(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            // Parse and launch failures are logged with the URL and never reach the page.
            mInteraction.getActivity().startActivity(i);
        } catch (Exception e) {
            TLog.e("openUrlInBrowser", "fail to open target url: " + url);
        }
    }

    @JavascriptInterface
    public void performHomeClick() {
        Intent i = new Intent(Intent.ACTION_MAIN);
        // The home intent with NEW_TASK shows the launcher, which sends this app to the
        // background.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory(Intent.CATEGORY_HOME);
        mInteraction.getActivity().startActivity(i);
    }

    @JavascriptInterface
    public void saveFixedPage(String fixedPage) {
        mInteraction.addFixedPage(fixedPage);
    }

    @JavascriptInterface
    public void sendMessage(String type, String number, String messageBody) {
        boolean isSms = MESSAGE_TYPE_SMS.equals(type);

    }

    @JavascriptInterface
    public void sendSMSMessage(final String recipient, final String body) {

        // Dual-SIM phones get a prefilled compose screen, which handles the send. Other phones get
        // a two-button confirm dialog, and the text is sent directly only on the positive click.
        boolean isDuelSim = TPTelephonyManager.getInstance().isDualSimPhone();
        if (isDuelSim) {
            List<String> recipientNums = new ArrayList<String>();
            recipientNums.add(recipient);
            mInteraction.getActivity().startActivity(IntentUtil.getSMSIntent(mInteraction.getActivity(), recipientNums, body));
        } else {
            mInteraction.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final TDialog dialog = TDialog.getDefaultDialog(mInteraction.getActivity(), 2,
                            mInteraction.getActivity().getString(R.string.a6y), recipient + "\n" + body);
                    dialog.setOnPositiveBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The send result arrives as a broadcast with the fixed action.
                            // Request code 0 with no flags means repeated sends share one matching
                            // PendingIntent.
                            SmsManager.getDefault().sendTextMessage(recipient, null, body,
                                    PendingIntent.getBroadcast(ModelManager.getContext(), 0, new Intent("com.daltedex.smartdialer.SMS_SENT_RESULT"), 0), null);
                            ToastUtil.showMessage(mInteraction.getActivity(), R.string.a32, 1);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    @JavascriptInterface
    public String getBackForwardList() {
        return mInteraction.getBackForwardList();
    }

    @JavascriptInterface
    public void setPrefKey(String key, String type, String value) {
        try {
            // A null type throws inside the try and is logged as a mismatch. Accepted types are
            // "string", "boolean", "int" and "long", and a value that fails to parse is logged and
            // not stored.
            if (type.equals("string")) {
                PrefUtil.setKey(key, value);
            } else if (type.equals("boolean")) {
                PrefUtil.setKey(key, Boolean.valueOf(value).booleanValue());
            } else if (type.equals("int")) {
                PrefUtil.setKey(key, Integer.valueOf(value).intValue());
            } else if (type.equals("long")) {
                PrefUtil.setKey(key, Long.valueOf(value).longValue());
            } else {
                TLog.e("setPrefKey", "not valid key type: " + type);
            }
        } catch (Exception e) {
            TLog.e("setPrefKey", "type and value not matched: type " + type + " , value " + value);
        }
    }

    @JavascriptInterface
    public String getPrefKey(String key, String type, String defaultValue) {
        // Stays null for an unknown type or a default that does not parse, so the page then gets
        // null.
        String value = null;

        try {
            if (type.equals(PREF_TYPE_STRING)) {
                value = PrefUtil.getKeyString(key, defaultValue);
            } else if (type.equals(PREF_TYPE_BOOLEAN)) {
                // Boolean.valueOf turns any default other than "true" into false, for example
                // "yes".
                value = String.valueOf(PrefUtil.getKeyBoolean(key, Boolean.valueOf(defaultValue)));
            } else if (type.equals("int")) {
                value = String.valueOf(PrefUtil.getKeyInt(key, Integer.valueOf(defaultValue)));
            } else if (type.equals(PREF_TYPE_LONG)) {
                value = String.valueOf(PrefUtil.getKeyLong(key, Long.valueOf(defaultValue)));
            } else {
                TLog.e("getPrefKey", "not valid type: " + type + " for key: " + key);
            }
        } catch (Exception e) {
            TLog.e("getPrefKey", "type and defaultValue not matched: type " + type + " , value " + defaultValue + " for key: " + key);
        }

        return value;
    }

    @JavascriptInterface
    public void showDialog(final String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> iterator = jsonObject.keys();
            String message = "";
            String title = mInteraction.getActivity().getString(R.string.a6y);
            boolean positiveOnly = true;
            String positiveText = "";
            String positiveCB = null;
            String negativeText = "";
            String negativeCB = null;
            String key = null;

            // Only the keys present are visited; unrecognised ones are ignored. Absent keys keep
            // the defaults: a resource title, one button and empty texts.
            while (iterator.hasNext()) {
                key = iterator.next();
                if ("message".equals(key)) {
                    message = jsonObject.getString(key);
                } else if ("title".equals(key)) {
                    title = jsonObject.getString(key);
                } else if ("positive_only".equals(key)) {
                    // JSONObject.getBoolean also accepts the strings "true" and "false"; any other
                    // value throws, and then no dialog is shown.
                    positiveOnly = jsonObject.getBoolean(key);
                } else if ("positive_text".equals(key)) {
                    positiveText = jsonObject.getString(key);
                } else if ("positive_cb".equals(key)) {
                    positiveCB = jsonObject.getString(key);
                } else if ("negative_text".equals(key)) {
                    negativeText = jsonObject.getString(key);
                } else if ("negative_cb".equals(key)) {
                    negativeCB = jsonObject.getString(key);
                }
            }

            // Hands off to the seven-argument overload, which builds and shows the dialog.
            showDialog(message, title, positiveOnly, positiveText, positiveCB, negativeText, negativeCB);
        } catch (JSONException e) {
            TLog.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void showDialog(final String message,
                           final String title,
                           final boolean positiveOnly,
                           final String positiveText,
                           final String positiveCB,
                           final String negativeText,
                           final String negativeCB) {
        // second argument is the number of buttons
        final TDialog dialog = TDialog.getDefaultDialog(
                mInteraction.getActivity(),
                positiveOnly ? 1 : 2,
                title,
                message);

        // An empty text keeps the dialog's own default label.
        if (!TextUtils.isEmpty(positiveText)) {
            dialog.setPositiveBtnText(positiveText);
        }

        // Without a callback, the button keeps the dialog's default click behaviour.
        if (!TextUtils.isEmpty(positiveCB)) {
            dialog.setOnPositiveBtnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(positiveCB)) {
                                // The callback is a complete script snippet placed after
                                // "javascript:": "onOk()" gives javascript:onOk(). Nothing is
                                // appended, unlike the callbacks in other methods here.
                                mWebView.loadUrl(String.format("javascript:%s", positiveCB));
                            }
                            dialog.dismiss();
                        }
                    }
            );
        }

        // Negative-button settings apply only to two-button dialogs.
        if (!positiveOnly) {
            if (!TextUtils.isEmpty(negativeText)) {
                dialog.setNegativeBtnText(negativeText);
            }

            if (!TextUtils.isEmpty(negativeCB)) {
                dialog.setOnNegativeBtnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!TextUtils.isEmpty(negativeCB)) {
                                    mWebView.loadUrl(String.format("javascript:%s", negativeCB));
                                }
                                dialog.dismiss();
                            }
                        }
                );
            }
        }

        dialog.show();
    }

    @JavascriptInterface
    public String getKey(String key, String defaultValue, String type) {
        String val = null;
        // Arguments come in the order key, default, type, unlike getPrefKey.
        // getKey("k","5","integer") returns "5" while k is unset. An unknown type returns null,
        // and a bad numeric default throws to the caller uncaught.
        if (type.equals(PREF_TYPE_BOOLEAN)) {
            val = String.valueOf(PrefUtil.getKeyBoolean(key, Boolean.valueOf(defaultValue)));
        } else if (type.equals(PREF_TYPE_INTEGER)) {
            val = String.valueOf(PrefUtil.getKeyInt(key, Integer.valueOf(defaultValue)));
        } else if (type.equals(PREF_TYPE_LONG)) {
            val = String.valueOf(PrefUtil.getKeyLong(key, Long.valueOf(defaultValue)));
        } else if (type.equals(PREF_TYPE_STRING)) {
            val = String.valueOf(PrefUtil.getKeyString(key, defaultValue));
        }
        return val;
    }

    @JavascriptInterface
    public static boolean isPackageInstalled(String packageName) {
        // Delegates to PackageUtil without touching instance state.
        return PackageUtil.isPackageInstalled(packageName);
    }

    @JavascriptInterface
    public boolean isInstalled(String packageName, String versionCode) {
        PackageManager packageManager = mInteraction.getActivity().getApplicationContext().getPackageManager();
        try {
            // An empty versionCode matches any installed version. Otherwise the decimal form must
            // match exactly: installed 120 matches "120" but not "0120". A package that is not
            // installed logs NameNotFoundException and returns false.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                return TextUtils.isEmpty(versionCode) || String.valueOf(packageInfo.versionCode).equals(versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            TLog.printStackTrace(e);
        }
        return false;
    }

    @JavascriptInterface
    public String getContentProviderDomain() {
        // Same authority string that isOnlineApk looks for in the base URL.
        return "com.daltedex.literature.local.file.provider";
    }

    @JavascriptInterface
    public void setKey(String key, String val, String type) {
        // Mirrors getKey, including the "integer" spelling. A value that does not parse throws to
        // the caller uncaught.
        if (type.equals(PREF_TYPE_BOOLEAN)) {
            PrefUtil.setKey(key, Boolean.valueOf(val).booleanValue());
        } else if (type.equals(PREF_TYPE_INTEGER)) {
            PrefUtil.setKey(key, Integer.valueOf(val).intValue());
        } else if (type.equals(PREF_TYPE_LONG)) {
            PrefUtil.setKey(key, Long.valueOf(val).longValue());
        } else if (type.equals(PREF_TYPE_STRING)) {
            PrefUtil.setKey(key, val);
        }
    }

    @JavascriptInterface
    public void switchSkin(String themeName) {
    }

    @JavascriptInterface
    public void showRegisterDialog() {
        if (mInteraction.getActivity() == null)
            return;

    }

    @JavascriptInterface
    public int getReadySim() {
        return TPTelephonyManager.getInstance().getReadySim();
    }

    @JavascriptInterface
    public String getNetworkOperator(int slotId) {
        return TPTelephonyManager.getInstance().getNetworkOperator(slotId);
    }

    @JavascriptInterface
    public String getSimOperator(int slotId) {
        return TPTelephonyManager.getInstance().getSimOperator(slotId);
    }

    @JavascriptInterface
    public boolean isDualSimPhone() {
        return TPTelephonyManager.getInstance().isDualSimPhone();
    }

    @JavascriptInterface
	public void callPhoneLevel4(final String dest, final String targetName, final boolean needCheckSB) {
        // An empty number is ignored before any preference is written.
        if (TextUtils.isEmpty(dest)) {
            return;
        }

        final int callMakerFlag = CallMakerFlag.getCallMakerFlag(dest, true);
        // Both preferences are handled before the call is built: the flag is written, and the
        // preferred SIM slot is read with default 0.
        PrefUtil.setKey("websearch_make_call", true);
        final int preferSlot = PrefUtil.getKeyInt("websearch_dual_phone_choose", 0);

        // The CallMaker is built and started on the UI thread, since it can create dialogs, as
        // handleCreatedDialog shows.
        UiThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                new CallMaker.Builder(mInteraction.getActivity(), dest, callMakerFlag)
                        .targetName(targetName)
                        .preferSlot(preferSlot)
                        .doCallListener(new CallMaker.IDoCallListener() {
                            @Override
                            public void handleCreatedDialog(TDialog dialog) {

                            }

                            @Override
                            public void onRequestSent(String from, boolean showToast) {

                            }
                        })
                        .build()
                        .doCall();

            }
        });

    }

    @JavascriptInterface
    public boolean isMainTabYellowPage() {
        return mInteraction.isMainTabYellowPage();
    }

    @JavascriptInterface
    public int getTabbarHeightInPixels() {
        return mInteraction.getTabbarHeightInPixels();
    }

    @JavascriptInterface
    public void appendScenarioNode(String jsonStr) {
        try {
            // Every value is stored as a string through getString, so {"a":1} gives "1". An empty
            // object adds nothing, and all exceptions are logged.
            JSONObject jsonObject = new JSONObject(jsonStr);
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> iterator = jsonObject.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();
                map.put(key, jsonObject.getString(key));
            }

            if (map.isEmpty())
                return;
            ScenarioCollector.addWebNode(map);
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void dialerRecord(final String scene, final String data) {
        if (TextUtils.isEmpty(scene) || TextUtils.isEmpty(data))
            return;

        try {
            // Unlike appendScenarioNode, values keep their JSON types, such as Integer, Boolean or
            // nested JSONObject. An empty scene, empty data or an empty object records nothing.
            JSONObject jsonObject = new JSONObject(data);
            Map<String, Object> map = new HashMap<String, Object>();
            Iterator<String> iterator = jsonObject.keys();
            String key = null;

            while (iterator.hasNext()) {
                key = iterator.next();
                map.put(key, jsonObject.get(key));
            }

            if (map.size() == 0)
                return;
            else
                StatRecorder.record(scene, map);
        } catch (JSONException e) {
            TLog.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void recordCustomEvent(String scene) {
        StatRecorder.recordCustomEvent(scene);
    }

    @JavascriptInterface
    public void recordData(String data) {
        // Does nothing until downloadFile has created a helper, and then acts only on the latest
        // one.
        if (mDownloadAssist != null) {
            mDownloadAssist.recordData(data);
        }
    }

    @JavascriptInterface
    public void setDownloadFileShowName(String showName) {
        // Gated first by DownloadFileTask.isEnable, then by the presence of a helper.
        if (!DownloadFileTask.isEnable) {
            return;
        }

        if (mDownloadAssist != null) {
            mDownloadAssist.setDownloadFileShowName(showName);
        }
    }

    @JavascriptInterface
    public void downloadFile(final String url, String filePath, String fileName) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // A new helper replaces any earlier one, so later recordData and setDownloadFileShowName
        // calls target only this download.
        mDownloadAssist = new DownloadAssistUtil(mInteraction.getActivity());
        mDownloadAssist.downloadFile(url, filePath, fileName, true);
    }

    @JavascriptInterface
    public void downloadApk(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // url and packageName are required; a missing one throws JSONException, which is
            // logged, and nothing is downloaded. Every optional boolean defaults to false.
            final String url = jsonObject.getString("url");
            String packageName = jsonObject.getString("packageName");
            boolean downloadConfirm = jsonObject.has("downloadConfirm") ? jsonObject.getBoolean("downloadConfirm") : false;
            String appName = jsonObject.has("appName") ? jsonObject.getString("appName") : "";
            // read only to check the value type; the flag itself is not used
            if (jsonObject.has("autoStart")) {
                jsonObject.getBoolean("autoStart");
            }
            boolean nonWifiReminder = jsonObject.has("nonWifiReminder") ? jsonObject.getBoolean("nonWifiReminder") : false;
            boolean autoInstall = jsonObject.has("autoInstall") ? jsonObject.getBoolean("autoInstall") : false;
            boolean wifiOnly = jsonObject.has("wifiOnly") ? jsonObject.getBoolean("wifiOnly") : false;
            // read only to check the value type; the flag itself is not used
            if (jsonObject.has("requestToken")) {
                jsonObject.getBoolean("requestToken");
            }
            final String onProgressChanged = jsonObject.optString("onProgressChanged");

            // An installed package other than this app gets a toast instead of a download. This
            // app's own package name skips the check, so it is always downloaded.
            if (!Constants.PACKAGE_NAME.equals(packageName) && PackageUtil.isPackageInstalled(packageName)) {
                ToastUtil.showMessage(mInteraction.getActivity(), R.string.a0v, 1);
            } else {
                // DownloadManager is set up lazily with the host Activity on first use.
                if (!DownloadManager.isInitialized()) {
                    DownloadManager.init(mInteraction.getActivity());
                }
                // Only progress is forwarded to the page; the other download events are ignored.
                IAppDownloadCallback callback = onProgressChanged != null ? new IAppDownloadCallback() {
                    @Override
                    public void onDownloadProgress(String pkg, float progress) {
                        notifyDownloadProgress(onProgressChanged, url, progress);
                    }

                    @Override
                    public void onDownloadFinished(String pkg) {
                    }

                    @Override
                    public void onInstallFinished(String pkg) {
                    }

                    @Override
                    public void onBonusRequestSended(String pkg) {
                    }

                    @Override
                    public void onBonusResult(String pkg, int coins) {
                    }
                } : null;
                DownloadManager.getInstance().downloadWebViewApk(url, downloadConfirm, appName, nonWifiReminder, autoInstall, wifiOnly, "", callback);
            }
        } catch (JSONException e) {
            TLog.printStackTrace(e);
        }
    }

    private void notifyDownloadProgress(String callbackMethod, String url, float progress) {
        if (mWebView == null || callbackMethod == null) {
            return;
        }

        final String script = String.format("javascript:%s('%s', %s)", callbackMethod, url, Float.valueOf(progress));
        // loadUrl must run on the view's thread, so the script is posted to the view instead of
        // being run on the caller's thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    try {
                        mWebView.loadUrl(script);
                    } catch (Exception e) {
                        // the page may already be gone; progress updates are best effort
                    }
                }
            }
        });
    }

    @JavascriptInterface
    public void recordCustomEvent(final String event, double value) {
        StatRecorder.recordCustomEvent(event, value);
    }

    @JavascriptInterface
    public void recordCustomEvent(final String event, double value, String info) {
        try {
            // info must be a JSON object, which is converted to a map. A parse failure is logged
            // and nothing is recorded.
            JSONObject jsonObj = new JSONObject(info);
            Map<String, Object> map = JsonUtil.mapFromJSONObject(jsonObj);
            StatRecorder.recordCustomEvent(event, value, map);
        } catch (JSONException e) {
            TLog.printStackTrace(e);
        }
    }

    @JavascriptInterface
    public void asyncReportAnswerReward(String data) {
    }

    @JavascriptInterface
    public String storageGetItem(String key) {
        return "";
    }

    @JavascriptInterface
    public void storageRemoveItem(String key) {
    }

    @JavascriptInterface
    public void storageSetItem(String key, String value) {
    }

    private Bitmap getAssignedBitmap(String dirPath, String imageName) {
        final String targetAbsoluteDir = WebSearchLocalAssistant.getAbsolutePath(dirPath);
        File imageFile = new File(targetAbsoluteDir, imageName);
        if (imageFile.exists() && imageFile.isFile()) {
            return BitmapFactory.decodeFile(targetAbsoluteDir.endsWith(File.separator) ? (targetAbsoluteDir + imageName)
                    : (targetAbsoluteDir + File.separator + imageName));
        } else {
            return null;
        }
    }

    private void showMessageByName(String name) {
        Activity activity = mInteraction.getActivity();
        // Looks up a string resource by name at run time. An unknown name gives id 0, and then no
        // toast is shown.
        int resId = activity.getResources().getIdentifier(name, "string", Constants.PACKAGE_NAME);
        if (resId != 0) {
            ToastUtil.showMessage(activity, resId);
        }
    }

    private Bitmap getDefaultBitmap() {
        try {
            return BitmapFactory.decodeResource(ModelManager.getContext().getResources(), R.drawable.p6);
        } catch (Exception e) {
            return null;
        }
    }

    private Bitmap getDialerBitmap() {
        try {
            return BitmapFactory.decodeResource(ModelManager.getContext().getResources(), R.drawable.ww);
        } catch (Exception e) {
            return null;
        }
    }

     // Events for one app download. The callback built in downloadApk implements only
     // onDownloadProgress.
     public interface IAppDownloadCallback {
        void onDownloadProgress(String pkg, float progress);

        void onDownloadFinished(String pkg);

        void onInstallFinished(String pkg);

        void onBonusRequestSended(String pkg);

        void onBonusResult(String pkg, int coins);
    }

    // Host the bridge runs inside. It supplies the Activity (several methods check it for null),
    // the local storage the location methods write to, and the navigation stack behind go,
    // backPage and the related methods.
    public interface IWebSearchJavaScript {
        void goBackOrForward(int step, boolean changeStyle);

        void backWithRefresh(boolean refresh);

        void removeAllAfterPage(final String pageName);

        void backHome();

        void setContactCallback(String method);

        void setLoginCallback(String method);

        boolean updateNewMarkWebVisibility();

        /**
         * 设置右上角菜单
         */
        void setRightTopMenu(JSONArray menuData);

        /**
         * Called again on each bridge call rather than cached; only the host-based constructors
         * keep its result, in mContext.
         */
        Activity getActivity();

        String getBackForwardList();

        boolean isMainTabYellowPage();

        WebSearchLocalStorage getLocalStorage();

        int getTabbarHeightInPixels();

        void refreshPageWithIndex(int index);

        void onBackClicked();

        void addFixedPage(String fixedPagePath);
    }

    public View getBaseView() {
        return baseView;
    }

    public void setBaseView(View mDate) {
        this.baseView = mDate;
    }
}
