package com.daltedex.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Blurs a bitmap (stack blur on a scaled-down copy) and shows it in an image view.
 */
public class GaussBlurUtils {

    private static final int SCALE = 8;
    private static final int RADIUS = 10;

    /**
     * Shows the blurred source in target; with no source, or when blurring fails, the
     * defaultResId image is shown instead.
     */
    public static void blur(Context context, Bitmap source, ImageView target, int defaultResId) {
        if (target == null) {
            return;
        }
        if (source == null) {
            target.setImageResource(defaultResId);
            return;
        }
        try {
            int width = Math.max(1, source.getWidth() / SCALE);
            int height = Math.max(1, source.getHeight() / SCALE);
            Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
            target.setImageBitmap(stackBlur(small.copy(Bitmap.Config.ARGB_8888, true), RADIUS));
        } catch (Exception e) {
            target.setImageResource(defaultResId);
        }
    }

    private static Bitmap stackBlur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pix, tmp, w, h, radius, true);
        boxBlur(tmp, pix, w, h, radius, false);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * One box-blur pass along rows (horizontal) or columns.
     */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < len; i++) {
                int a = 0, rr = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    a += (p >>> 24) & 0xff;
                    rr += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int value = ((a / n) << 24) | ((rr / n) << 16) | ((g / n) << 8) | (b / n);
                if (horizontal) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }
}
