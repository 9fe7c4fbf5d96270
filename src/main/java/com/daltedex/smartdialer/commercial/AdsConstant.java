/*
 * Collects shared ad constants: platform ids, content and layout type strings, sizes, request
 * counts, statistics tag keys, dialer, VoIP, call and network type values, and image paths. Most
 * of them are compile-time constants that the compiler copies into each class that reads them. The
 * placement TYPE_ ids differ: they add fixed offsets to a prefix returned by
 * ManifestMetaInfoUtil.getTuPrefix when this class initializes, so their values are known only at
 * run time.
 */
package com.daltedex.smartdialer.commercial;

import com.daltedex.literaturemodule.commercial.util.ManifestMetaInfoUtil;
import com.daltedex.smartdialer.TPApplication;

public class AdsConstant {


    /**
     * Platform ids are plain ints with gaps between them, so code must compare against these
     * constants rather than assume a contiguous range.
     */
    public static final int PLATFORM_ID_NONE = 0;
    public static final int PLATFORM_ID_DAVINCI = 1;
    public static final int PLATFORM_ID_BAIDU = 100;
    public static final int PLATFORM_ID_TENCENT = 101;
    public static final int PLATFORM_ID_TOUTIAO = 107;//头条
    public static final int PLATFORM_ID_NAGA = 118;

    public static final int COMMERCIAL_ANDROID_OS = 1;
    /**
     * A String, unlike COMMERCIAL_ANDROID_OS above it, so it must be compared with equals rather
     * than ==.
     */
    public static final String COMMERCIAL_CALL_ID = "2";

    public static final String COMMERCIAL_CALL_CONTENT_IMG_PATH = "img/commercial_call_content_img.jpg";

    public static final String COMMERCIAL_TYPE_IMG = "IMG";
    public static final String COMMERCIAL_TYPE_TXT = "TXT";
    public static final String COMMERCIAL_TYPE_HTML = "HTML";
    public static final String COMMERCIAL_TYPE_TUWEN = "TUWEN";
    /**
     * A single string joining the image and video type names with a pipe, so a value equal to
     * COMMERCIAL_TYPE_IMG alone does not equal it.
     */
    public static final String COMMERCIAL_TYPE_IMG_VIDEO = "IMG|VIDEO";

    public static final String COMMERCIAL_REQUEST_TYPE_JSON = "JSON";

    public static final String COMMERCIAL_CLASS_EMBEDDED = "EMBEDDED";
    public static final String COMMERCIAL_CLASS_FLOAT = "FLOAT";

    /**
     * Has the same digits as the offset used for TYPE_STARTUP_ADS, but as a String with no prefix
     * added; COMMERCIAL_DISCONNECT_POSITION likewise matches the offset of TYPE_HANGUP_ADS.
     */
    public static final String COMMERCIAL_STARTUP_POSITION = "26";

    public static final String COMMERCIAL_DISCONNECT_POSITION = "1";
    public static final String COMMERCIAL_DISCONNECT_TASK_POSITION = "21";

    /**
     * The width and height give a 720 by 1280 portrait frame, and the before-call height of 480 is
     * three eighths of that height.
     */
    public static final int COMMERCIAL_AD_BEFORE_CALL_HEIGHT = 480;
    public static final int COMMERCIAL_AD_WIDTH = 720;
    public static final int COMMERCIAL_AD_HEIGHT = 1280;

    public final static String S_TAG = "s";

    public final static String TU_TAG = "tu";
    public final static String DA_TAG = "da";
    public final static String ADN_TAG = "adn";

    public final static String APP_PACKAGE_TAG = "app_package";

    public final static String SOURCE_TAG = "source";

    /**
     * Ends in a question mark so query parameters can be appended straight after it; the click
     * value below ends the same way.
     */
    public final static String COMMERCIAL_CALL_SHOW_URL = "http://ads.service.example/ad/ed?";

    public final static String COMMERCIAL_CALL_CLICK_URL = "http://ads.service.example/ad/click?";

    public final static String DEEP_LINK_TAG = "is_deeplink";

    public final static int HANGUP_AD_REQUEST_COUNT = 1;
    public final static int STARTUP_AD_REQUEST_COUNT = 1;
    public final static int FEEDS_STARTUP_AD_REQUEST_COUNT = 1;
    public final static int HANGUP_AD_VOIP_REQUEST_COUNT = 2;
    public final static int NORMAL_CALL_HANGUP_AD_REQUEST_COUNT = 2;
    public final static int TYPE_DIAL_AD_REQUEST_COUNT = 2;
    public final static int TIPS_AD_VOIP_REQUEST_COUNT = 10;

    public final static String TOTAL_AD_TAG = "ad";

    public final static String ADS_TAG = "ads";
    public final static String WEB_ADS_TAG = "webads";

    public final static String AD_ID_TAG = "ad_id";
    public static final String ETIME_TAG = "etime";

    public final static String COMMERCIAL_DIALERTYPE_ALWAYS_ASK = "always_ask";
    public final static String COMMERCIAL_DIALERTYPE_FREECALL_DIRECT = "freecall_direct";
    public final static String COMMERCIAL_DIALERTYPE_NORMAL_CALL_DIRECT = "normal_call_direct";
    public final static String COMMERCIAL_DIALERTYPE_UNKNOWN = "unknow";

    public final static String COMMERCIAL_VOIPTYPE_P2P = "P2P";
    public final static String COMMERCIAL_VOIPTYPE_C2P = "C2P";
    public final static String COMMERCIAL_VOIPTYPE_C2C = "C2C";

    public final static String COMMERCIAL_CALLTYPE_INCOMING = "incoming";
    public final static String COMMERCIAL_CALLTYPE_OUTGOING = "outgoing";

    public final static String COMMERCIAL_NETWORKTYPE_WIFI = "WIFI";
    public final static String COMMERCIAL_NETWORKTYPE_2G = "2G";
    public final static String COMMERCIAL_NETWORKTYPE_3G = "3G";
    public final static String COMMERCIAL_NETWORKTYPE_4G = "4G";
    public final static String COMMERCIAL_NETWORKTYPE_UNKNOWN = "UNKNOWN";

    /**
     * Computed once during static initialization by calling getTuPrefix with
     * TPApplication.getAppContext(). Reading this field or any TYPE_ value built on it triggers
     * that call. Because none of these is a compile-time constant, none of them can serve as a
     * switch case label.
     */
    public static final int MATRIX_FATE_TU_PREFIX = ManifestMetaInfoUtil.getTuPrefix(TPApplication.getAppContext());
    /**
     * Each TYPE_ value is the prefix plus a fixed offset; for example, a prefix of 1000 gives 1001
     * here and 1026 for TYPE_STARTUP_ADS.
     */
    public static final int TYPE_HANGUP_ADS = MATRIX_FATE_TU_PREFIX + 1;
    public static final int TYPE_OUTGOING_ADS = MATRIX_FATE_TU_PREFIX + 4;
    public static final int TYPE_STARTUP_ADS = MATRIX_FATE_TU_PREFIX + 26;
    public static final int TYPE_CALLBACK_OUTGOING_ADS = MATRIX_FATE_TU_PREFIX + 32;
    public static final int TYPE_CALLBACK_HANGUP_ADS = MATRIX_FATE_TU_PREFIX + 33;
    public static final int TYPE_MULTI_MEDIA_ADS = MATRIX_FATE_TU_PREFIX + 36;
    public static final int TYPE_DIAL_ADS = MATRIX_FATE_TU_PREFIX + 40;
    /**
     * Uses the same offset, 38, as TYPE_NORMAL_COMING_HANGUP_ADS, so the two ids are equal and an
     * id comparison cannot tell them apart.
     */
    public static final int TYPE_HANGUP_NATIVE_ADS = MATRIX_FATE_TU_PREFIX + 38;
    public static final int TYPE_TIPS_ADS = MATRIX_FATE_TU_PREFIX + 48;
    public static final int TYPE_NORMAL_COMING_HANGUP_ADS = MATRIX_FATE_TU_PREFIX + 38;
    public static final int TYPE_NORMAL_OUTGOING_HANGUP_ADS = MATRIX_FATE_TU_PREFIX + 39;
    public static final int TYPE_FEEDS_OPEN_SCREEN_ADS = MATRIX_FATE_TU_PREFIX + 702;
    public static final int TYPE_NEWS_LIST_ADS = MATRIX_FATE_TU_PREFIX + 41;
    public static final int TYPE_NEWS_DETAIL_ADS = MATRIX_FATE_TU_PREFIX + 42;
    public static final int TYPE_HEADLINE_ATTEND_ADS = MATRIX_FATE_TU_PREFIX + 43;
    public static final int TYPE_WALLET_ADS = MATRIX_FATE_TU_PREFIX + 47;
    public static final int TYPE_LOCKSCREEN_LIST_ADS = MATRIX_FATE_TU_PREFIX + 55;
    /**
     * Fixed at 904 with no prefix, so it stays the same whatever getTuPrefix returns and remains a
     * compile-time constant; TYPE_VOICE_ACTOR_BANNER_ADS is fixed the same way.
     */
    public static final int TYPE_VOICE_ACTOR_ADS = 904;
    public static final int TYPE_GOLD_EGG_CLICK_ADS = MATRIX_FATE_TU_PREFIX + 60;
    public static final int TYPE_VOICE_ACTOR_BANNER_ADS = 906;
    public static final int TYPE_IN_APP_ADS = MATRIX_FATE_TU_PREFIX + 61;
    public static final int TYPE_LIVING_TAB = MATRIX_FATE_TU_PREFIX + 62;
    public static final int TYPE_LANDINGPAGE_ADS = MATRIX_FATE_TU_PREFIX + 63;
    public static final int TYPE_LIVING_RED_PACKET = MATRIX_FATE_TU_PREFIX + 64;
    public static final int TYPE_SWITCH_SPLASH = MATRIX_FATE_TU_PREFIX + 65;
    public static final int TYPE_OTS_WIFI_CONNECTED = MATRIX_FATE_TU_PREFIX + 66;
    public static final int TYPE_OTS_HOME_KEY = MATRIX_FATE_TU_PREFIX + 67;
    public static final int TYPE_CALL_LOG_TOP_BANNER = MATRIX_FATE_TU_PREFIX + 52;
    public static final int TYPE_CALL_LOG_LIST = MATRIX_FATE_TU_PREFIX + 53;
    public static final int TYPE_OTS_LOCKSCREEN_ADS = MATRIX_FATE_TU_PREFIX + 54;
    public static final int TYPE_CHAT_TOP_BANNER = MATRIX_FATE_TU_PREFIX + 56;
    public static final int TYPE_CHAT_LIST = MATRIX_FATE_TU_PREFIX + 57;
    public static final int TYPE_INTERSTITIAL_0 = MATRIX_FATE_TU_PREFIX + 71;
    public static final int TYPE_INTERSTITIAL_1 = MATRIX_FATE_TU_PREFIX + 72;
    public static final int TYPE_INTERSTITIAL_2 = MATRIX_FATE_TU_PREFIX + 73;
    public static final int TYPE_INTERSTITIAL_3 = MATRIX_FATE_TU_PREFIX + 74;
    public static final int TU_FEEDS_LOCKSCREEN_BRAND_AD = MATRIX_FATE_TU_PREFIX + 720;
    public static final int TYPE_OTS_NEW_USER_EXIT_TU = MATRIX_FATE_TU_PREFIX + 806;
    public static final int TYPE_BACK_OTS_ADS_NATIVE = MATRIX_FATE_TU_PREFIX + 819;
    public static final int TYPE_BACK_OTS_ADS_SPLASH = MATRIX_FATE_TU_PREFIX + 818;
    /**
     * The three banner image paths start and end with a slash, so a file name can be appended
     * directly.
     */
    public static final String REDPACKET_AD_DAVINCI_IMAGE_PATH_FOR_BANNER
            = "/img/redpacket_ad_davinci/";
    public static final String REDPACKET_AD_BAIDU_IMAGE_PATH_FOR_BANNER
            = "/img/redpacket_ad_baidu/";
    public static final String REDPACKET_AD_GDT_IMAGE_PATH_FOR_BANNER
            = "/img/redpacket_ad_gdt/";
}
