/*
 * Enumerates reader page color themes. Each theme bundles Android resource IDs for a text color, a
 * page background color and three background images. Callers read the IDs through the getters and
 * must resolve them against app resources before drawing.
 */
package com.daltedex.literaturemodule.book.read.readerpage.local;

import com.daltedex.literaturemodule.R;

public enum PageStyle {
    NIGHT(R.color.read_style_night_text, R.color.read_style_night_page_background, R.drawable.bg_read_style_night, R.drawable.bg_read_style_night, R.drawable.bg_read_style_night),
    WHITE(R.color.read_style_white_text, R.color.read_style_white_page_background, R.drawable.bg_read_style_white, R.drawable.bg_read_style_white, R.drawable.bg_read_style_white),
    DEFAULT(R.color.read_style_default_text, R.color.read_style_default_page_background, R.drawable.bg_read_style_default, R.drawable.bg_read_style_default, R.drawable.bg_read_style_default),
    GREEN(R.color.read_style_green_text, R.color.read_style_green_page_background, R.mipmap.bg_read_style_green,R.mipmap.bg_read_style_green_part,R.mipmap.bg_read_style_green_time),
    YELLOW(R.color.read_style_yellow_text, R.color.read_style_yellow_page_background, R.mipmap.bg_read_style_tex_yellow,R.mipmap.bg_read_style_tex_yellow_part,R.mipmap.bg_read_style_tex_yellow_part_time),
    GREY(R.color.read_style_grey_text, R.color.read_style_grey_page_background, R.mipmap.bg_read_style_tex_grey,R.mipmap.bg_read_style_tex_grey_part,R.mipmap.bg_read_style_tex_grey_part_time);
    /**
     * NIGHT, WHITE and DEFAULT pass one drawable for all three image slots, while GREEN, YELLOW
     * and GREY supply distinct mipmaps for the main, part and time backgrounds.
     */
    PageStyle(int font_color, int bg_color, int bg_res,int part_res,int time_res) {
        this.fontColor = font_color;
        this.bgColor = bg_color;
        this.bgRes = bg_res;
        this.partRes = part_res;
        this.timeRes = time_res;
    }

    /**
     * Holds a color resource ID rather than an ARGB value, so it must be resolved through
     * resources before it is used as a paint color.
     */
    private final int fontColor;

    private final int bgColor;

    private final int bgRes;

    public final int getBgColor() {
        return bgColor;
    }

    public final int getBgRes() {
        return bgRes;
    }

    public final int getFontColor() {
        return fontColor;
    }

    public final int getPartRes() {
        return partRes;
    }

    public final int getTimeRes() {
        return timeRes;
    }

    /**
     * This image slot differs from bgRes only in the textured GREEN, YELLOW and GREY styles.
     */
    private final int partRes;

    private final int timeRes;



}
