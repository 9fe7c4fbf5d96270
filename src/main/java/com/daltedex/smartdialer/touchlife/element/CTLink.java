package com.daltedex.smartdialer.touchlife.element;

/**
 * A link a service entry opens.
 */
public class CTLink {

    public final String url;
    public final String title;
    /** Open inside the app's own web page rather than an outside browser. */
    public final boolean needWrap;
    /** Show the web page's title bar. */
    public final boolean showTitle;

    public CTLink(String url, String title, boolean needWrap, boolean showTitle) {
        this.url = url;
        this.title = title;
        this.needWrap = needWrap;
        this.showTitle = showTitle;
    }
}
