// Stand-in for the maker's ad library: the placeholder creative every stand-in ad shows: a solid
// colour (one per platform) with the word "Ad" and a line of text, as a view, or as an image URL
// (a data: URL of a solid-colour PNG, so that image loaders show it without any network).
package com.daltedex.ads.platform;

import android.content.Context;
import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class PlaceholderCreative {

    public static final String TITLE = "Ad";

    public static final int COLOR_TOUTIAO = 0xFFE65100;
    public static final int COLOR_NAGA = 0xFF00796B;
    public static final int COLOR_GDT = 0xFF1565C0;
    public static final int COLOR_PLAIN = 0xFF546E7A;

    private static final Map<String, String> sUrls = new HashMap<>();

    private PlaceholderCreative() {
    }

    public static String description(int tu) {
        return "Placeholder ad for slot " + tu;
    }

    /** A solid-colour box with the title large and the subtitle below, in white. */
    public static View view(Context context, int color, String title, String subtitle) {
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(color);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(28);
        titleView.setGravity(Gravity.CENTER);
        box.addView(titleView);

        if (subtitle != null) {
            TextView subtitleView = new TextView(context);
            subtitleView.setText(subtitle);
            subtitleView.setTextColor(Color.WHITE);
            subtitleView.setTextSize(14);
            subtitleView.setGravity(Gravity.CENTER);
            box.addView(subtitleView);
        }
        return box;
    }

    /** A data: URL of a width x height PNG filled with the colour. */
    public static synchronized String imageUrl(int color, int width, int height) {
        String key = color + ":" + width + "x" + height;
        String url = sUrls.get(key);
        if (url == null) {
            url = "data:image/png;base64," + Base64.encodeToString(png(color, width, height), Base64.NO_WRAP);
            sUrls.put(key, url);
        }
        return url;
    }

    private static byte[] png(int color, int width, int height) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(raw);
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) Color.red(color);
                row[2 + x * 3] = (byte) Color.green(color);
                row[3 + x * 3] = (byte) Color.blue(color);
            }
            for (int y = 0; y < height; y++) {
                deflater.write(row);
            }
            deflater.close();

            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream h = new DataOutputStream(header);
            h.writeInt(width);
            h.writeInt(height);
            h.writeByte(8);  // bit depth
            h.writeByte(2);  // colour type: RGB
            h.writeByte(0);  // compression
            h.writeByte(0);  // filter
            h.writeByte(0);  // interlace

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(out);
            o.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(o, "IHDR", header.toByteArray());
            chunk(o, "IDAT", raw.toByteArray());
            chunk(o, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
