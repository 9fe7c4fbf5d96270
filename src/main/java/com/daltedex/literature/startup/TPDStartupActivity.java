/*
 * Routes each app launch: it updates launch bookkeeping in preferences, then opens either a
 * one-time landing page or the main tab activity, and finishes itself in both cases. The
 * first_launch flag can be true on up to three distinct calendar days, counted by
 * fate_app_start_time.
 */
package com.daltedex.literature.startup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.daltedex.dialer.base.pref.PrefEssentialUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPDTabActivity;
import com.daltedex.smartdialer.utils.DateAndTimeUtil;

public class TPDStartupActivity extends Activity {
    public static final String FIRST_START_TIME = "tp_app_first_startup_time";
    private static final String START_TIMES = "tp_app_start_times";


    /**
     * Returns true and starts LandingPageActivity only while need_show_landing_page is unset or
     * true; the flag is cleared before the start, and this method never sets it back.
     */
    private boolean shouldShowLandingPage() {
        Log.e("devlog:ii", "lan");

        if (!PrefEssentialUtil.getKeyBoolean("need_show_landing_page", true)) {
            return false;
        }
        PrefEssentialUtil.setKey("need_show_landing_page", false);

        Intent intent = new Intent(this, LandingPageActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        long firstStartTime = PrefUtil.getKeyLong(FIRST_START_TIME, 0);

        // A stored first start time of 0 means no launch has been recorded, so this run
        // initialises all the counters.
        if (firstStartTime == 0) {
            PrefUtil.setKey(FIRST_START_TIME, System.currentTimeMillis());
            PrefUtil.setKey(START_TIMES, 0);
            PrefUtil.setKey("first_launch", true);
            PrefUtil.setKey("tp_app_start_date", DateAndTimeUtil.getDate(System.currentTimeMillis()));
            PrefUtil.setKey("fate_app_start_time", 1);
        } else {
            PrefUtil.setKey("first_launch", false);
        }
        String appStartDate = PrefUtil.getKeyString("tp_app_start_date", "");
        int FATE_APP_START_TIME = PrefUtil.getKeyInt("fate_app_start_time", 1);
        // On a launch with a new date, first_launch is set again while the counter is below 3:
        // install day gives 1, the next new day 2, the one after 3, and from then on first_launch
        // stays false.
        if (!PrefUtil.getKeyBoolean("first_launch", true) && !TextUtils.equals(appStartDate, DateAndTimeUtil.getDate(System.currentTimeMillis()))) {
            if (FATE_APP_START_TIME < 3) {
                PrefUtil.setKey("first_launch", true);
                PrefUtil.setKey("tp_app_start_date", DateAndTimeUtil.getDate(System.currentTimeMillis()));
                PrefUtil.setKey("fate_app_start_time", ++FATE_APP_START_TIME);
                PrefUtil.setKey(FIRST_START_TIME, System.currentTimeMillis());
            }
        }

        boolean shouldShowInCommercialTab = false;
        PrefUtil.setKey("SHOULD_HIDE_SHOW", shouldShowInCommercialTab);

        // Only install type 1, which is also the default, may show the landing page.
        int type = PrefUtil.getKeyInt("install_type", 1);
        boolean isShowSoftware = type == 1;

        // When the landing page was started, the tab activity is not opened.
        if (isShowSoftware && shouldShowLandingPage()) {
            finish();
            return;
        }
        Log.e("devlog:ii", "maimain");
        final Intent intent = new Intent(this, TPDTabActivity.class);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        startActivity(intent);
        // Finishing takes this activity off the back stack once the tab activity is started.
        finish();
    }
}
