package com.daltedex.library.bean;

/**
 * The right-hand title bar button a web page asks for (literature://rightButtonEvent).
 */
public class RightButtonEntity {

    public String title;

    public String url;

    /**
     * "0": open url in this window; otherwise in a new page.
     */
    public String loadCurrentWindow;

    /**
     * "1": show buttonImageUrl as an icon; otherwise buttonTitle as text.
     */
    public String showIcon;

    public String buttonImageUrl;

    public String buttonTitle;

    public String titleColor;
}
