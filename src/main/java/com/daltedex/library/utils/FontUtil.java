package com.daltedex.library.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Typefaces from the app's assets ("fonts/NAME"), loaded once and kept.
 */
public class FontUtil {

    private static final Map<String, Typeface> sCache = new HashMap<>();

    /**
     * The typeface of that font file, or defaultTypeface when it cannot be loaded.
     */
    public static synchronized Typeface findFont(Context context, String fontName, Typeface defaultTypeface) {
        Typeface typeface = sCache.get(fontName);
        if (typeface != null) {
            return typeface;
        }
        try {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + fontName);
        } catch (Exception e) {
            return defaultTypeface;
        }
        sCache.put(fontName, typeface);
        return typeface;
    }
}
