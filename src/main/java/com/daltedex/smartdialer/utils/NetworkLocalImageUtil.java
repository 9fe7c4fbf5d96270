package com.daltedex.smartdialer.utils;

import android.graphics.Bitmap;

import com.daltedex.smartdialer.retrofit.NetHandler;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads images and saves them to files. Blocking; call off the UI thread.
 */
public class NetworkLocalImageUtil {

    /**
     * The bytes at url, or null when the download fails.
     */
    public static byte[] getImageFromNetwork(String url) {
        Response response = null;
        try {
            response = NetHandler.getInst().getClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().bytes();
        } catch (Exception e) {
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Saves the bitmap as PNG (JPEG when the file name ends in .jpg/.jpeg).
     */
    public static boolean saveFile(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        String name = file.getName().toLowerCase();
        Bitmap.CompressFormat format = name.endsWith(".jpg") || name.endsWith(".jpeg")
                ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, 100, out);
        } catch (Exception e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Downloads the image at url into the file at localPath, as it comes.
     */
    public static boolean saveNetworkImageToLocal(String url, String localPath) {
        byte[] bytes = getImageFromNetwork(url);
        if (bytes == null) {
            return false;
        }
        File file = new File(localPath);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
