package com.daltedex.dialer.commercial.vip;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.commercial.EventBus.events.EventVip;
import com.daltedex.dialer.commercial.R;
import com.daltedex.dialer.commercial.vip.model.VipPriceBean;
import com.daltedex.smartdialer.commercial.web.BrowserActivity;
import com.daltedex.smartdialer.tools.RxBus;

/**
 * VIP purchase helpers. There is no payment service in this build: payPrize is a billing
 * stand-in that always answers "not paid", so the VIP state never changes through it.
 */
public class VIPUtil {

    private static final String TAG = "VIPUtil";
    private static final String STAT_PATH = "path_vip";

    private static final String PAY_HISTORY_URL = "http://downloads.example/web/dialer/vip/pay_history.html";
    private static final String FEEDBACK_URL = "http://downloads.example/web/dialer/vip/feedback.html";

    /**
     * Asks the billing stand-in to pay for the product. It answers unpaid: the user is told the
     * payment did not go through, the VIP state stays as it is and listeners of EventVip are told
     * to refresh.
     */
    public static void payPrize(Activity activity, VipPriceBean.ResultBean.ProductBean product) {
        recordEvent("pay_start");
        showLog("payPrize : " + product);
        recordEvent("pay_unpaid");
        Toast.makeText(activity, R.string.vip_pay_unpaid, Toast.LENGTH_SHORT).show();
        RxBus.getIns().post(new EventVip(VIP.sIsVip ? EventVip.VIP_USER : EventVip.VIP_NOT_USER));
    }

    public static void recordEvent(String event) {
        StatRecorder.record(STAT_PATH, "vip_event", event);
    }

    public static void showLog(String msg) {
        TLog.i(TAG, msg);
    }

    public static void openVIPPayHistory(Context context) {
        openBrowser(context, PAY_HISTORY_URL);
    }

    public static void openVIPFeedBack(Context context) {
        openBrowser(context, FEEDBACK_URL);
    }

    /**
     * Opens the url in the in-app browser.
     */
    public static void openBrowser(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(BrowserActivity.EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
