// Stand-in for the maker's push library ("Lamech"): LamechPush. The app registers the data types
// it wants with a Receiver, a NotificationClickListener and its third-party push account, then
// start()s it. Messages handed in through processThirdPartyData are read (a JSON object or array
// of objects: "batch_id", "data_type", optional "push_channel", and the "data" object of the
// type's schema) and each one of a registered type is delivered once per batch to the Receiver,
// on the library's own background thread (the app's receiver may block there loading images).
// processThirdPartyClickData is a tap on a notification the push service showed: the click
// listener is asked and the click recorded. Shows and clicks are recorded through the app's
// IPlatform.recordUsage. Messages that come before start() wait for it.
package com.daltedex.lamech.push;

import android.util.Log;

import com.daltedex.lamech.common.Lamech;
import com.daltedex.lamech.common.platform.IPlatform;
import com.daltedex.lamech.common.platform.IPreference;
import com.daltedex.lamech.push.schema.ATData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class LamechPush {

    private static final String TAG = "LamechPush";
    private static final String USAGE_TYPE = "usage_lamech";
    private static final String USAGE_PATH = "path_lamech_push";
    private static final String PREF_DELIVERED = "lamech_push_delivered_";

    private static final Set<DataType> sTypes = new HashSet<>();
    private static Receiver sReceiver;
    private static NotificationClickListener sClickListener;
    private static Channel sThirdpartyChannel;
    private static String sThirdpartyAppId;
    private static String sThirdpartyAppKey;
    private static boolean sStarted;
    private static final List<Runnable> sPending = new ArrayList<>();

    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "lamech-push");
            thread.setDaemon(true);
            return thread;
        }
    });

    private LamechPush() {
    }

    public interface Receiver {
        void onNewEvent(PushAnalyzeInfo pushAnalyzeInfo, Object data);
    }

    public interface NotificationClickListener {
        ActStatus.Info onClickNotification(PushAnalyzeInfo pushAnalyzeInfo, Object extra);
    }

    public static synchronized void registerTypesAndListener(DataType[] types, Receiver receiver) {
        sTypes.addAll(Arrays.asList(types));
        sReceiver = receiver;
    }

    public static synchronized void setNotificationClickListener(NotificationClickListener listener) {
        sClickListener = listener;
    }

    public static synchronized void setThirdpartyPushInfo(Channel channel, String appId, String appKey) {
        sThirdpartyChannel = channel;
        sThirdpartyAppId = appId;
        sThirdpartyAppKey = appKey;
    }

    public static void start() {
        List<Runnable> pending;
        synchronized (LamechPush.class) {
            if (sStarted) {
                return;
            }
            sStarted = true;
            pending = new ArrayList<>(sPending);
            sPending.clear();
        }
        for (Runnable r : pending) {
            sExecutor.execute(r);
        }
    }

    public static void processThirdPartyData(final String msgs) {
        run(new Runnable() {
            @Override
            public void run() {
                for (JSONObject message : parse(msgs)) {
                    deliver(message);
                }
            }
        });
    }

    public static void processThirdPartyClickData(final String msgs) {
        run(new Runnable() {
            @Override
            public void run() {
                for (JSONObject message : parse(msgs)) {
                    click(message);
                }
            }
        });
    }

    public static void recordClick(ActStatus status, ActStatus.Info info, PushAnalyzeInfo analyzeInfo) {
        Map<String, Object> pairs = pairs(analyzeInfo);
        pairs.put("event", "click");
        pairs.put("status", status.name());
        if (info != null) {
            pairs.put("info", info.name());
        }
        record(pairs);
    }

    public static void recordShow(EdStatus status, EdStatus.Info info, PushAnalyzeInfo analyzeInfo) {
        Map<String, Object> pairs = pairs(analyzeInfo);
        pairs.put("event", "show");
        pairs.put("status", status.name());
        if (info != null) {
            pairs.put("info", info.name());
        }
        record(pairs);
    }

    private static void run(Runnable task) {
        synchronized (LamechPush.class) {
            if (!sStarted) {
                sPending.add(task);
                return;
            }
        }
        sExecutor.execute(task);
    }

    /** One message object, or an array of them; anything unreadable gives no messages. */
    private static List<JSONObject> parse(String msgs) {
        List<JSONObject> list = new ArrayList<>();
        if (msgs == null) {
            return list;
        }
        try {
            String text = msgs.trim();
            if (text.startsWith("[")) {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.optJSONObject(i);
                    if (o != null) {
                        list.add(o);
                    }
                }
            } else {
                list.add(new JSONObject(text));
            }
        } catch (JSONException e) {
            Log.w(TAG, "unreadable push data: " + e.getMessage());
        }
        return list;
    }

    private static PushAnalyzeInfo analyzeInfo(JSONObject message) {
        String channel = message.optString("push_channel", null);
        if (channel == null) {
            synchronized (LamechPush.class) {
                channel = sThirdpartyChannel != null ? sThirdpartyChannel.name() : null;
            }
        }
        return new PushAnalyzeInfo(message.optString("batch_id", null),
                message.optString("data_type", null), channel);
    }

    private static Object schemaData(DataType type, JSONObject message) {
        JSONObject data = message.optJSONObject("data");
        if (data == null) {
            return null;
        }
        switch (type) {
            case RECOMMEND_ANDROID_PUSH_SCHEMA_V1:
                return new ATData.RecommendAndroidPushSchemaV1(data);
            default:
                return null;
        }
    }

    private static void deliver(JSONObject message) {
        DataType type = DataType.fromName(message.optString("data_type", ""));
        Receiver receiver;
        synchronized (LamechPush.class) {
            if (type == null || !sTypes.contains(type)) {
                return;
            }
            receiver = sReceiver;
        }
        Object data = schemaData(type, message);
        if (receiver == null || data == null) {
            return;
        }
        PushAnalyzeInfo info = analyzeInfo(message);
        // Each batch reaches the app once, even when it comes again through another channel.
        IPreference preference = Lamech.getInstance().getPreference();
        if (preference != null && info.getBatchId() != null) {
            String key = PREF_DELIVERED + info.getBatchId();
            if (preference.get(key, false)) {
                return;
            }
            preference.put(key, true);
        }
        receiver.onNewEvent(info, data);
    }

    private static void click(JSONObject message) {
        NotificationClickListener listener;
        synchronized (LamechPush.class) {
            listener = sClickListener;
        }
        PushAnalyzeInfo info = analyzeInfo(message);
        DataType type = DataType.fromName(message.optString("data_type", ""));
        Object data = type == null ? null : schemaData(type, message);
        ActStatus.Info result = listener == null ? null : listener.onClickNotification(info, data);
        recordClick(ActStatus.CLICK, result, info);
    }

    private static Map<String, Object> pairs(PushAnalyzeInfo info) {
        Map<String, Object> pairs = new HashMap<>();
        if (info != null) {
            if (info.getBatchId() != null) {
                pairs.put("batch_id", info.getBatchId());
            }
            if (info.getDataType() != null) {
                pairs.put("data_type", info.getDataType());
            }
            if (info.getPushChannel() != null) {
                pairs.put("push_channel", info.getPushChannel());
            }
        }
        return pairs;
    }

    private static void record(Map<String, Object> pairs) {
        IPlatform platform = Lamech.getInstance().getPlatform();
        if (platform != null) {
            platform.recordUsage(USAGE_TYPE, USAGE_PATH, pairs);
        }
    }
}
