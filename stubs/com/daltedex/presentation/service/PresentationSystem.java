// Stand-in for the maker's presentation (in-app message) service: PresentationSystem holds the
// history of third-party push tokens (the token per push service and whether it was reported) and
// the delivery that takes in push messages. It keeps both in memory.
package com.daltedex.presentation.service;

import com.daltedex.noah.presentation.pigeon.XingePigeonData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class PresentationSystem {

    /** Whether the service writes its debug log. */
    public static boolean DUMPINFO = false;

    private static final PresentationSystem sInstance = new PresentationSystem();

    private final HistoryManager mHistoryManager = new HistoryManager();
    private final PigeonDelivery mPigeonDelivery = new PigeonDelivery();

    private PresentationSystem() {
    }

    public static PresentationSystem getInstance() {
        return sInstance;
    }

    public HistoryManager getHistoryManager() {
        return mHistoryManager;
    }

    public PigeonDelivery getPigeonDelivery() {
        return mPigeonDelivery;
    }

    public static final class HistoryManager {
        private final Map<String, String> mTokens = new HashMap<>();
        private final Map<String, Boolean> mSent = new HashMap<>();

        public synchronized String getThirdpartyToken(String service) {
            return mTokens.get(service);
        }

        public synchronized void setThirdpartyToken(String service, String token) {
            mTokens.put(service, token);
        }

        public synchronized boolean getSendToServerResult(String service) {
            Boolean sent = mSent.get(service);
            return sent != null && sent;
        }

        public synchronized void setSendToServerResult(String service, boolean sent) {
            mSent.put(service, sent);
        }
    }

    /** Takes in push messages; they are kept, oldest first, for the presentation service. */
    public static final class PigeonDelivery {
        private final List<XingePigeonData> mReceived = new ArrayList<>();

        public synchronized void onMessageReceived(XingePigeonData data) {
            mReceived.add(data);
        }
    }
}
