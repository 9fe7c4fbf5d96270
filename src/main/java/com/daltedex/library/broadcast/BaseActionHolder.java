package com.daltedex.library.broadcast;

/**
 * 定义接收广播的ACTION
 */

public class BaseActionHolder {

    /**
     * 从一个页面跳转到另一个页面，如图书馆第一个tab
     */
    public static final String ACTION_CHOOSE_TAB = "ACTION_CHOOSE_TAB";

}
