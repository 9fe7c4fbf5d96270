package com.daltedex.literaturemodule.book.read.theme;

/**
 * Told by ThemeManager whenever the read theme changes.
 */
public interface ThemeChangeListener {

    void onChangeTheme(ReadTheme theme);
}
