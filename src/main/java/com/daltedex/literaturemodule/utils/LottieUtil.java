/*
 * Plays a Lottie animation stored as an asset folder. startAnim reads the folder's data.json from
 * the application's assets into a string, loads it into the view, sets it to repeat forever and
 * starts it. Any failure while reading or loading is logged, not thrown. A delegate is then
 * installed so that image assets the animation names are decoded from that same folder on demand.
 */
package com.daltedex.literaturemodule.utils;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.daltedex.library.app.AppMaster;
import com.daltedex.literaturemodule.global.log.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class LottieUtil {

    private static final String TAG = "LottieUtil";

    public static void startAnim(LottieAnimationView lottieAnimationView, String filePathInAsset) {
        try {
            StringBuilder buf = new StringBuilder();
            // Lines are joined without separators; whitespace between JSON tokens carries no
            // meaning, so dropping the newlines still leaves a parseable document.
            try (InputStream json = AppMaster.applicationContext.getAssets().open(filePathInAsset + "/data.json");
                 BufferedReader in = new BufferedReader(new InputStreamReader(json, "UTF-8"))) {
                String str;
                while ((str = in.readLine()) != null) {
                    buf.append(str);
                }
            }

            String content = buf.toString();

            lottieAnimationView.setAnimationFromJson(content);
            lottieAnimationView.setRepeatCount(ValueAnimator.INFINITE);
            lottieAnimationView.playAnimation();
        } catch (Exception e) {
            Log.INSTANCE.e(e,
                    String.format("%s : startAnim ",
                            TAG));
        }

        // Frames load from the folder's images subfolder, using the file name from asset.getFileName().
        lottieAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                try {
                    // A failure to open or decode is logged and falls through to return null, so
                    // that frame gets no bitmap.
                    try (InputStream inputStream = AppMaster.applicationContext.getAssets().open(filePathInAsset + "/images/" + asset.getFileName())) {
                        return BitmapFactory.decodeStream(inputStream);
                    }
                } catch (Exception e) {
                    Log.INSTANCE.e(e,
                            String.format("%s : startAnim ",
                                    TAG));
                }

                return null;
            }
        });

    }

}
