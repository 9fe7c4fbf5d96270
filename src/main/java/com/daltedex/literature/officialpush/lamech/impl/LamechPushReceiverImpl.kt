/*
 * Receives decoded push events from the library, parses V1 recommend-schema payloads into
 * NotificationData and posts each one as a normal or big-picture notification.
 */
package com.daltedex.literature.officialpush.lamech.impl

import android.text.TextUtils
import android.util.Log

import com.daltedex.lamech.push.LamechPush
import com.daltedex.lamech.push.PushAnalyzeInfo
import com.daltedex.lamech.push.schema.ATData
import com.daltedex.literature.officialpush.lamech.parse.AndroidPushParseSchemaV1
import com.daltedex.literature.officialpush.type.BigPictureNotification
import com.daltedex.literature.officialpush.type.INotification
import com.daltedex.literature.officialpush.type.NormalNotification
import com.daltedex.smartdialer.TPApplication
import com.google.gson.Gson

class LamechPushReceiverImpl : LamechPush.Receiver {

    override fun onNewEvent(pushAnalyzeInfo: PushAnalyzeInfo?, data: Any?) {
        // Events of any other data type are ignored without logging.
        if (data is ATData.RecommendAndroidPushSchemaV1) {
            val notificationData = AndroidPushParseSchemaV1().parseSchemaData(data)
            // Gson serializes the analysis info to a JSON string so it can travel in intent
            // extras. A null info becomes the text null.
            notificationData.analyzenfo = Gson().toJson(pushAnalyzeInfo)
            val pushChannel = pushAnalyzeInfo?.pushChannel
            Log.d(TAG, "------ onNewEvent ------ pushChannel :$pushChannel \n ----data : $notificationData ")

            // The choice depends only on largeImage. An empty or null value gives
            // NormalNotification. Anything else gives BigPictureNotification, which still shows no
            // picture if that image fails to load.
            val notification: INotification = if (TextUtils.isEmpty(notificationData.largeImage)) {
                NormalNotification(notificationData, pushAnalyzeInfo)
            } else {
                BigPictureNotification(notificationData, pushAnalyzeInfo)
            }
            notification.sendNotification(TPApplication.getAppContext())
        }
    }

    companion object {
        private var TAG = "Lamech-Push"
    }

}
