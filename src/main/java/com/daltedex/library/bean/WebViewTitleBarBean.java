package com.daltedex.library.bean;

/**
 * Title bar colours a web page asks for (literature://immersive); colours as #RRGGBB.
 */
public class WebViewTitleBarBean {

    /**
     * "1": white icons; other values: dark icons.
     */
    public String titlebartheme;

    public String titlebarColor;

    public String titlecolor;

    public String progresscolor;

    public String progressbgcolor;
}
