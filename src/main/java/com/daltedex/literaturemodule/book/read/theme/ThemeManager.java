package com.daltedex.literaturemodule.book.read.theme;

import com.daltedex.library.utils.DimenUtil;
import com.daltedex.library.utils.SPUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the reader's chrome theme and text size index, both kept in preferences, and tells the
 * registered listeners when the theme changes.
 */
public class ThemeManager {

    private static final String KEY_READ_THEME_INDEX = "read_theme_index";
    private static final String KEY_READ_TEXT_SIZE_INDEX = "read_text_size_index";

    /**
     * Text sizes in sp, by size index 0..5; index 2 is the default 18sp.
     */
    private static final int[] TEXT_SIZE_SP = {14, 16, 18, 20, 22, 24};

    private static volatile ThemeManager sInst;

    private final List<ThemeChangeListener> mListeners = new ArrayList<>();

    private ThemeManager() {
    }

    public static ThemeManager getInst() {
        if (sInst == null) {
            synchronized (ThemeManager.class) {
                if (sInst == null) {
                    sInst = new ThemeManager();
                }
            }
        }
        return sInst;
    }

    public ReadTheme getTheme() {
        return ReadTheme.values()[getReadThemeIndex()];
    }

    /**
     * Stores the theme; listeners hear of it when it differs from the stored one.
     */
    public void setTheme(ReadTheme theme) {
        ReadTheme old = getTheme();
        SPUtil.Companion.getInst().putInt(KEY_READ_THEME_INDEX, theme.ordinal());
        if (old != theme) {
            notifyThemeChange(theme);
        }
    }

    /**
     * The swatch index of the current theme: 0 white, 1 yellow, 2 green, 3 black.
     */
    public int getReadThemeIndex() {
        return SPUtil.Companion.getInst().getInt(KEY_READ_THEME_INDEX, ReadTheme.WHITE.ordinal());
    }

    /**
     * Stores the size index, applies it to every theme and tells the listeners.
     */
    public void setReadTextSizeIndex(int index) {
        SPUtil.Companion.getInst().putInt(KEY_READ_TEXT_SIZE_INDEX, index);
        int px = DimenUtil.Companion.sp2px(getTextSizeSP(index));
        for (ReadTheme theme : ReadTheme.values()) {
            theme.setMTextSizeIndex(index);
            theme.setMTextSizePx(px);
        }
        notifyThemeChange(getTheme());
    }

    public int getTextSizeSP(int index) {
        return TEXT_SIZE_SP[index];
    }

    public void notifyThemeChange(ReadTheme theme) {
        List<ThemeChangeListener> listeners;
        synchronized (mListeners) {
            listeners = new ArrayList<>(mListeners);
        }
        for (ThemeChangeListener listener : listeners) {
            listener.onChangeTheme(theme);
        }
    }

    public void registerThemeChangeListener(ThemeChangeListener listener) {
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void unRegisterThemeChangeListener(ThemeChangeListener listener) {
        synchronized (mListeners) {
            mListeners.remove(listener);
        }
    }
}
