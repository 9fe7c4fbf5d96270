/*
 * Holds the app's shared constants: the API base address, cookie and token keys, numeric type
 * codes for banners, shelf items, tabs and home-page sections, WebView extra keys, in-page jump
 * URIs and RxBus event names. Every field in these nested interfaces is implicitly public static
 * final, so callers read them as compile-time constants such as AppConstants.BookShelf.SHELF_AD.
 * The WEBVIEW_ACTION enum pairs each action with a fixed integer code, and that code is also what
 * its toString returns.
 */
package com.daltedex.library.core;

public interface AppConstants {
    //对应接口请求的baseurl
    interface ApiUrl{
        String API_BASE_URL = "http://api.example";
    }

    //登录校验信息
    interface AuthToken{
        /**
         * Ends with "=", so a token appended directly after it forms an auth_token key-value pair.
         */
        String AUTH_TOKEN_PREFIX = "auth_token=";

        //存放到Cookie里的json_token
        String TOKEN = "literature_token";

        String COOKIE = "literature_cookie";
    }

    interface AppName{
        String APP_NAME = "com.fairy.novel.android";
    }

    /**
     * Codes for the kinds of targets a banner can point to; the values run from 1 to 4, so 0
     * matches none of them.
     */
    interface BannerType{
        int BOOK_DETAIL = 1;
        int BOOK_LIST = 2;
        int H5 = 3;
        int BOOK_READ = 4;
    }

    /**
     * Item kinds on the shelf; SHELF_BOOK is 0, so an int left at Java's default of 0 matches the
     * book kind.
     */
    interface BookShelf{
        int SHELF_BOOK = 0;
        int SHELF_ADD = 1;
        int SHELF_AD = 2;
    }

    interface WebViewConstant {
        String WEBVIEW_TITLE = "webview_title";
        String WEBVIEW_URL = "webview_url";
        String WEBVIEW_PARAMS = "webview_params";
    }

    /**
     * Numeric codes for WebView actions; codes 1 to 26 are each used once, and DEFAULT (-1) and
     * LYG_DEFAULT (-2) sit below that range.
     */
    enum WEBVIEW_ACTION {
        SHARE(1), SHOW_SHARE(2), SHOW_RIGHT(3), GO_BACK_EVENT(4), MULTI_SHOW_RIGHT(5),
        IMMERSIVE(6), ENTRANCE_SHELF(7), ENTRANCE_STORE(8), ENTRANCE_CATEGORY(9), ENTRANCE_MINE(10),
        ENTRANCE_BOOK_DETAIL(11), ENTRANCE_BOOK_READ(12), ENTRANCE_BOOK_LIST(13), ENTRANCE_BOOK_LIST_DETAIL(14),
        ENTRANCE_WELFARE_CENTER(15), ENTRANCE_REDEEM(16), ENTRANCE_REWARD(17), ENTRANCE_READ_INTEREST(18), ENTRANCE_H5WEB(19),
        SETTING_PERMISSIONS(20), PLAY_AD_VIDEO(21),
        GO_LOGIN(22), REGISTER_BUTTON(23), REFRESH(24), REFRESH_FINISH(25), ENTRANCE_VIP(26),
        DEFAULT(-1),LYG_DEFAULT(-2);

        /**
         * The -1 initializer is always overwritten by the constructor, since every constant passes
         * an explicit code.
         */
        private int mType = -1;

        WEBVIEW_ACTION(int mType) {
            this.mType = mType;
        }

        public int getVal() {
            return mType;
        }

        @Override
        public String toString() {
            // Returns the code as decimal text rather than the constant's name, e.g. ENTRANCE_MINE
            // gives "10" when concatenated or logged.
            return mType+"";
        }
    }

    interface JumProtocol {
        String SHARE = "literature://share";
        String SHOW_SHARE = "literature://showShare";
        String GO_LOGIN = "literature://goLogin";

        /**
         * 书架跳转
         */
        String ENTRANCE_SHELF = "literature://entranceShelf";

        /**
         * 书城跳转
         */
        String ENTRANCE_STORE = "literature://entranceStore";

        /**
         * 分类跳转
         */
        String ENTRANCE_CATEGORY = "literature://entranceCategory";

        /**
         * 我的跳转
         */
        String ENTRANCE_MINE = "literature://entranceMine";

        /**
         * 书籍详情页跳转
         */
        String ENTRANCE_BOOK_DETAIL = "literature://entranceBookDetail";

        /**
         * 书籍阅读页跳转
         */
        String ENTRANCE_BOOK_READ = "literature://entranceBookRead";

        /**
         * 书单跳转
         */
        String ENTRANCE_BOOK_LIST = "literature://entranceBookList";

        /**
         * 书单详情跳转
         */
        String ENTRANCE_BOOK_LIST_DETAIL = "literature://entranceBookListDetail";

        /**
         * 福利中心跳转
         */
        String ENTRANCE_WELFARE_CENTER = "literature://entranceWelfareCenter";

        /**
         * 赞赏兑换跳转
         */
        String ENTRANCE_REDEEM = "literature://entranceRedeem";

        /**
         * 打赏跳转
         */
        String ENTRANCE_REWARD = "literature://entranceReward";

        /**
         * 阅读兴趣跳转
         */
        String ENTRANCE_READ_INTEREST = "literature://entranceReadInterest";

        /**
         * 浏览器H5跳转
         */
        String ENTRANCE_H5WEB = "literature://entranceH5Web";

        /**
         * 刷新
         */
        String REFRESH = "literature://refresh";

        /**
         * 沉浸式
         */
        String IMMERSIVE = "literature://immersive";

        /**
         *  播放广告视频
         */
        String PLAY_AD_VIDEO = "literature://entranceAds";

        /**
         * 权限申请
         */
        String SETTING_PERMISSIONS = "literature://entrancePermission";

        /**
         *  Html中点击了右上角 分享按钮
         */
        String RIGHT_BUTTON_EVENT = "literature://rightButtonEvent";

        /**
         *  Html中点击了右上角 多个按钮
         */
        String MULTI_BUTTON_EVENT = "literature://multiButtonEvent";


        /**
         *  Html中点击了左上角 返回按钮
         */
        String GO_BACK_EVENT = "literature://goBackEvent";

        /**
         *  点击了内嵌H5 的注册登录按钮
         */
        String REGISTER_BUTTON = "literature://registerButton";
    }

    //工程内使用到的RxBus Event
    interface RxBusEvent{
        /**
         * Each event name's string value equals its constant name.
         */
        String LOGIN_SUCCESS = "LOGIN_SUCCESS";

        String READ_ACTIVITY_FINISH = "READ_ACTIVITY_FINISH";
    }

    /**
     * Identifiers for the four main tab items, numbered 1 to 4.
     */
    interface Ui {
        int ITEM_BOOK_SHELF = 1;
        int ITEM_BOOK_CITY = 2;
        int ITEM_CLASSIFICATION = 3;
        int ITEM_MINE = 4;
    }

    interface BookCity {
        /**
         * TYPE_1 has no description; types 2 to 10 are home sections and 101 and 102 are fixed ad
         * slots, leaving a gap between 10 and 101.
         */
        int TYPE_1 = 1;
        /**
         * 首页轮播的Banner
         */
        int TYPE_2 = 2;
        /**
         * 首页品类的图标
         */
        int TYPE_3 = 3;
        /**
         * 精品推荐
         */
        int TYPE_4 = 4;
        /**
         * 全部新书
         */
        int TYPE_5 = 5;
        /**
         * 特惠的三本书
         */
        int TYPE_6 = 6;
        /**
         * 优秀完本
         */
        int TYPE_7 = 7;
        /**
         * 精选书单
         */
        int TYPE_8 = 8;
        /**
         * TA精选
         */
        int TYPE_9 = 9;
        /**
         * 猜你喜欢
         */
        int TYPE_10 = 10;
        /**
         * 精品推荐前部固定广告
         */
        int TYPE_101 = 101;
        /**
         * 精品推荐中部固定广告
         */
        int TYPE_102 = 102;
    }

}
