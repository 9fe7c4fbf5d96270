/*
 * Shows a startup ad in its own activity and closes itself through a splash ViewHolder, given a
 * Closeable that finishes the activity. The intent extras pick the template or the platform path
 * and set the timeout. While resumed, the activity publishes its Handler in the static
 * AdJavascriptHandler.mStartupHandler, where any message finishes the activity. Pausing clears
 * that field and posts a finish 500 ms later.
 */
package com.daltedex.literature.startup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

import com.daltedex.literature.R;
import com.daltedex.smartdialer.TPBaseActivity;
import com.daltedex.smartdialer.commercial.AdJavascriptHandler;
import com.daltedex.smartdialer.commercial.AdsConstant;
import com.daltedex.smartdialer.commercial.CommercialDataManagerImpl;
import com.daltedex.smartdialer.commercial.splash.ViewHolder;

import java.io.Closeable;
import java.io.IOException;
import java.lang.ref.SoftReference;

public class StartupCommercialActivity extends TPBaseActivity {
    /**
     * Intent extra keys: the platform id, the ad payload, and a timeout given in seconds.
     */
    public static String EXTRA_PLATFORM = "EXTRA_PLATFORM";
    public static String EXTRA_DATA = "EXTRA_DATA";
    public static String EXTRA_MADB = "EXTRA_MADB";
    /**
     * Its callback finishes the activity when any message arrives; it is shared through
     * AdJavascriptHandler while the activity is resumed.
     */
    private Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup_commercial_layout);
        ViewGroup container = (ViewGroup) findViewById(R.id.startup_ad_container);
        // Closing this callback finishes the activity, unless it is already finishing.
        ViewHolder holder = new ViewHolder(this, AdsConstant.TYPE_STARTUP_ADS, container, new Closeable() {
            @Override
            public void close() throws IOException {
                if (!StartupCommercialActivity.this.isFinishing()) {
                    StartupCommercialActivity.this.finish();
                }
            }
        });
        handler = new Handler(new FinishCallback(this));
        AdJavascriptHandler.mStartupHandler = handler;
        // A missing platform extra reads as -1, which takes the platform branch; only the value 1
        // takes the template path.
        final int platform = getIntent().getIntExtra(EXTRA_PLATFORM, -1);
        if (platform != 1) {
            // The seconds extra is turned into milliseconds, so a missing EXTRA_MADB gives 2 *
            // 1000 = 2000 ms.
            holder.showPlatformAd(platform, getIntent().getStringExtra(EXTRA_DATA), getIntent().getIntExtra(EXTRA_MADB, 2) * 1000);
        } else {
            // Template ads get a fixed 20000 ms timeout.
            holder.showTemplateAd(getIntent().getStringExtra(EXTRA_DATA), 5000 * 4);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the startup-ad local paths for TYPE_STARTUP_ADS whenever this activity is
        // destroyed.
        CommercialDataManagerImpl.getInst().clearLocalAdsPath(AdsConstant.TYPE_STARTUP_ADS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unpublishes the handler so no message reaches it through AdJavascriptHandler while the
        // activity is in the background.
        AdJavascriptHandler.mStartupHandler = null;
        if (!isFinishing()) {
            // Leaving the screen without finishing schedules a finish 500 ms later; onResume does
            // not remove this pending message.
            handler.sendEmptyMessageDelayed(0, 500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdJavascriptHandler.mStartupHandler = handler;
    }

    /**
     * Finishes the held activity for any message it receives. It returns false, leaving the
     * message unhandled, if the activity is gone or already finishing.
     */
    private static class FinishCallback implements Handler.Callback {
        private SoftReference<Activity> reference;

        FinishCallback(Activity activity) {
            reference = new SoftReference<>(activity);
        }

        @Override
        public boolean handleMessage(Message msg) {
            Activity activity = reference.get();
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                return true;
            }
            return false;
        }
    }
}
