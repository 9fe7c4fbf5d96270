/*
 * Receives Tencent XG push callbacks, acting only on registration results and text messages while
 * the tag, notification and unregister callbacks do nothing. On a successful registration it
 * compares the new token with the one kept under "XINGE" by the history manager and, unless that
 * token was already sent, runs an "unbind" request and then a "bind" request through
 * PigeonRegistration. Text message content is wrapped in XingePigeonData and handed to the pigeon
 * delivery of PresentationSystem.
 */
package com.daltedex.presentation.service;

import android.content.Context;
import android.util.Log;

import com.daltedex.noah.presentation.pigeon.PigeonRegistration;
import com.daltedex.noah.presentation.pigeon.XingePigeonData;
import com.daltedex.noah.presentation.pigeon.XingePigeonRequest;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

public class XinGeServiceReceiver extends XGPushBaseReceiver {
    public static final String PRESENTATION_PUSH_MESSAGE = "push_message_trigger";
    public static final String UPDATE_PUSH_MESSAGE = "update_push_message";

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult clickedResult) {

    }

    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult showedResult) {

    }

    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult registerResult) {

        // A nonzero errorCode marks a failed registration, so no token is stored and no request is
        // sent.
        if (context == null || registerResult == null || errorCode != 0) {
            return;
        }

        if (PresentationSystem.DUMPINFO) {
            Log.i("scyuan", "on Register Xinge account token: " + registerResult.getToken());
        }

        String newToken = registerResult.getToken();
        String oldToken = PresentationSystem.getInstance().getHistoryManager().getThirdpartyToken("XINGE");
        // A changed token, or one with nothing stored yet, clears the XINGE sent flag so the check
        // below falls through and registration runs again.
        if (!newToken.equals(oldToken)) {
            if (PresentationSystem.DUMPINFO) {
                Log.i("scyuan", "account token has been changed");
            }
            PresentationSystem.getInstance().getHistoryManager().setSendToServerResult("XINGE", false);
        }

        // The flag is still set only when the same token was already reported, so repeated
        // callbacks send nothing.
        if (PresentationSystem.getInstance().getHistoryManager().getSendToServerResult("XINGE")) {
            if (PresentationSystem.DUMPINFO) {
                Log.i("scyuan", "has send to server");
            }
            return;
        }

        // The new token is stored only after the unbind request has run and before the bind
        // request is built.
        XingePigeonRequest xingePigeonRequestUnbind = new XingePigeonRequest("unbind");
        PigeonRegistration.getInstance().runRegistration(xingePigeonRequestUnbind);

        PresentationSystem.getInstance().getHistoryManager().setThirdpartyToken("XINGE", newToken);
        XingePigeonRequest xingePigeonRequestBind = new XingePigeonRequest("bind");
        PigeonRegistration.getInstance().runRegistration(xingePigeonRequestBind);
    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {

    }

    @Override
    public void onTextMessage(android.content.Context context, XGPushTextMessage textMessage) {

        if (context == null || textMessage == null) {
            return;
        }

        // The message content is passed unchanged into XingePigeonData.
        String tag = textMessage.getContent();

        if (PresentationSystem.DUMPINFO) {
            Log.i("scyuan", "msg" + tag);
        }

        XingePigeonData xingePigeonData = new XingePigeonData(tag);
        PresentationSystem.getInstance().getPigeonDelivery().onMessageReceived(xingePigeonData);
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {

    }

}
