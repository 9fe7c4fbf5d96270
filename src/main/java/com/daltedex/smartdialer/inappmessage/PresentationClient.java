package com.daltedex.smartdialer.inappmessage;

import android.content.Context;
import android.text.TextUtils;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.presentation.service.toast.ExitAppToast;
import com.daltedex.presentation.service.toast.PresentToast;
import com.daltedex.presentation.service.toast.StartupToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's side of the presentation (in-app notice) service: the pending toasts, which of them
 * were shown and closed,. Shown counts and closed
 * ids are kept in preferences by saveData.
 */
public class PresentationClient {

    private static final String KEY_CLOSED = "presentation_closed_toasts";
    private static final String KEY_SHOWN_PREFIX = "presentation_shown_count_";

    private static volatile PresentationClient sInstance;

    private Context mContext;
    private final List<PresentToast> mToasts = new ArrayList<>();
    private final Set<String> mClosed = new HashSet<>();
    private final Map<String, Integer> mShown = new HashMap<>();

    private PresentationClient(Context context) {
        mContext = context;
        String closed = PrefUtil.getKeyString(KEY_CLOSED, "");
        if (!TextUtils.isEmpty(closed)) {
            for (String id : closed.split(",")) {
                mClosed.add(id);
            }
        }
    }

    public static synchronized void initialize(Context context) {
        if (sInstance == null) {
            sInstance = new PresentationClient(context.getApplicationContext());
        }
    }

    public static boolean isInitialized() {
        return sInstance != null;
    }

    public static PresentationClient getInstance() {
        return sInstance;
    }

    /**
     * The client keeps only an application context, so a screen going away leaves no reference.
     */
    public static void setContext(Context context) {
        if (sInstance != null && context != null) {
            sInstance.mContext = context.getApplicationContext();
        }
    }

    public synchronized void addToast(PresentToast toast) {
        if (toast != null && !mClosed.contains(toast.getId())) {
            mToasts.add(toast);
        }
    }

    private synchronized <T extends PresentToast> T findPending(Class<T> type) {
        for (PresentToast toast : mToasts) {
            if (type.isInstance(toast) && !mClosed.contains(toast.getId())) {
                return type.cast(toast);
            }
        }
        return null;
    }

    public ExitAppToast getExitAppToast() {
        return findPending(ExitAppToast.class);
    }

    public StartupToast getStartupToast() {
        return findPending(StartupToast.class);
    }

    public synchronized void showToast(String id) {
        Integer count = mShown.get(id);
        if (count == null) {
            count = PrefUtil.getKeyInt(KEY_SHOWN_PREFIX + id, 0);
        }
        mShown.put(id, count + 1);
    }

    public synchronized void closeToast(String id) {
        mClosed.add(id);
        for (int i = mToasts.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(mToasts.get(i).getId(), id)) {
                mToasts.remove(i);
            }
        }
    }

    public synchronized void saveData() {
        PrefUtil.setKey(KEY_CLOSED, TextUtils.join(",", mClosed));
        for (Map.Entry<String, Integer> entry : mShown.entrySet()) {
            PrefUtil.setKey(KEY_SHOWN_PREFIX + entry.getKey(), entry.getValue());
        }
    }
}
