/*
 * Reacts to the broadcast fired when a push notification is dismissed. Only the
 * "notification_cancelled" action with a non-empty "from_push" extra is handled: the extra is
 * parsed as JSON into PushAnalyzeInfo and reported to LamechPush with a CLEAN status. Other
 * intents are ignored.
 */
package com.daltedex.literature.officialpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.daltedex.base.tplog.TLog
import com.daltedex.lamech.push.ActStatus
import com.daltedex.lamech.push.LamechPush
import com.daltedex.lamech.push.PushAnalyzeInfo
import com.google.gson.Gson

class NotificationCancelledReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action

        if ("notification_cancelled" == action) {
            val pushAnalyzeInfo = intent.getStringExtra("from_push")

            // 取出 PushAnalyzeInfo 并上报清除事件
            if (!TextUtils.isEmpty(pushAnalyzeInfo)) {
                // A malformed JSON payload, or an exception from reporting, is caught and logged
                // with the raw string instead of propagating out of onReceive.
                try {
                    val analyzeInfo = Gson().fromJson(pushAnalyzeInfo, PushAnalyzeInfo::class.java)
                    LamechPush.recordClick(ActStatus.CLEAN, null, analyzeInfo)
                    TLog.i("daltedex_push", "push notification was clean")
                } catch (e: Exception) {
                    TLog.i("daltedex_push", "handle click but parse error strPushAnalyzeInfo=[%s]", pushAnalyzeInfo)
                }
            }
        }
    }
}
