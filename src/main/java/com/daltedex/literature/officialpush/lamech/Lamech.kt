/*
 * Sets up the push library singleton with the app's SDK, platform and preference providers,
 * registers this app's receiver and click listener, then starts push. It also passes raw JSON
 * messages from another push channel into the same library.
 */
package com.daltedex.literature.officialpush.lamech

import android.content.Context
import android.util.Log

import com.daltedex.lamech.push.Channel
import com.daltedex.lamech.push.DataType
import com.daltedex.lamech.push.LamechPush
import com.daltedex.literature.officialpush.lamech.impl.LamechPreference
import com.daltedex.literature.officialpush.lamech.impl.LamechPushReceiverImpl
import com.daltedex.literature.officialpush.lamech.impl.LamechSdkImpl
import com.daltedex.literature.officialpush.lamech.impl.NotificationClickListenerImpl
import com.daltedex.literature.officialpush.lamech.impl.PlatformImpl

import org.json.JSONObject

object Lamech {

    private val TAG = Lamech::class.java.simpleName

    /**
     * The three providers and both listeners are set before start(), so they are in place when the
     * library begins. Only the RECOMMEND_ANDROID_PUSH_SCHEMA_V1 data type is routed to
     * LamechPushReceiverImpl.
     */
    fun initLamech(context: Context) {
        com.daltedex.lamech.common.Lamech.getInstance().initSDK(LamechSdkImpl(context))
        com.daltedex.lamech.common.Lamech.getInstance().initPlatform(PlatformImpl())
        com.daltedex.lamech.common.Lamech.getInstance().initPreference(LamechPreference.create(context))
        LamechPush.registerTypesAndListener(arrayOf(DataType.RECOMMEND_ANDROID_PUSH_SCHEMA_V1), LamechPushReceiverImpl())
        LamechPush.setNotificationClickListener(NotificationClickListenerImpl())
        LamechPush.setThirdpartyPushInfo(Channel.MI_PUSH, "YOUR_MI_PUSH_APP_ID", "YOUR_MI_PUSH_APP_KEY")
        LamechPush.start()
        Log.d("Lamech-Push", "----initLamech----")
    }


    fun parseXingeRawMessage(data: String) {
        try {
            val json = JSONObject(data)
            // A message missing either the tppf or the msgs key is dropped. Malformed JSON is also
            // swallowed by the catch below. Only the msgs string itself reaches the library.
            if (!json.has("tppf") || !json.has("msgs")) {
                return
            }
            LamechPush.processThirdPartyData(json.getString("msgs"))
        } catch (e: Exception) {
        }
    }

}
