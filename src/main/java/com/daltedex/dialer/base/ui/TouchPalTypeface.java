package com.daltedex.dialer.base.ui;

import android.graphics.Typeface;

import com.daltedex.library.utils.FontUtil;
import com.daltedex.smartdialer.TPApplication;

/**
 * The icon fonts of the dialer screens (assets fonts/iconN.ttf, fonts/iconN_v6.ttf), each falling
 * back to the default typeface when its file is absent.
 */
public class TouchPalTypeface {

    public static final Typeface ICON1 = load("icon1.ttf");
    public static final Typeface ICON2 = load("icon2.ttf");
    public static final Typeface ICON3 = load("icon3.ttf");
    public static final Typeface ICON4 = load("icon4.ttf");
    public static final Typeface ICON1_V6 = load("icon1_v6.ttf");
    public static final Typeface ICON2_V6 = load("icon2_v6.ttf");
    public static final Typeface ICON3_V6 = load("icon3_v6.ttf");
    public static final Typeface ICON4_V6 = load("icon4_v6.ttf");

    private static Typeface load(String name) {
        return FontUtil.findFont(TPApplication.getAppContext(), name, Typeface.DEFAULT);
    }
}
