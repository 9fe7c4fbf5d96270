package com.daltedex.smartdialer.touchlife;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.smartdialer.model.ModelManager;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.touchlife.element.CTLink;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.daltedex.smartdialer.websearch.WebSearchLocalAssistant;

/**
 * Opens service links and fetches the service notices.
 */
public class TouchLifeManager {

    private static final String NOTICE_URL = "/yellowpage_v3/notice/get?_token=";
    static final String KEY_NOTICE = "notice_data";

    private static TouchLifeManager sInstance;

    public static synchronized TouchLifeManager getInstance() {
        if (sInstance == null) {
            sInstance = new TouchLifeManager();
        }
        return sInstance;
    }

    /**
     * Fetches the notices on a network thread and keeps them in the local storage.
     */
    public void requestForNotice() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String body = NetHandler.getRequest(NOTICE_URL + WebSearchLocalAssistant.getAuthToken());
                if (!TextUtils.isEmpty(body)) {
                    TouchLifeLocalStorage.init(ModelManager.getContext());
                    TouchLifeLocalStorage.putString(KEY_NOTICE, body);
                }
            }
        }, BackgroundExecutor.ThreadType.NETWORK);
    }

    /**
     * Opens the link: in the app's web page when it asks to be wrapped, else with whatever app
     * handles it.
     */
    public boolean startService(Context context, CTLink link) {
        if (link == null || TextUtils.isEmpty(link.url)) {
            return false;
        }
        Intent intent;
        if (link.needWrap) {
            intent = IntentUtil.viewLinkInOurWebPage(link.url, link.title, link.showTitle, false, false);
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.url));
        }
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
