/*
 * Pulls vendor push click payloads out of launching Intents and hands the extracted string to the
 * push library's third-party click handler.
 */
package com.daltedex.literature.officialpush.lamech

import android.content.Intent

import com.daltedex.lamech.push.LamechPush

object ProcessIntent {


    /**
     * - 厂商 PUSH_TYPE_HUAWEI
     */
    private fun processIntentHuaWei(intent: Intent): Boolean {
        try {
            val rawIntent = intent.toUri(Intent.URI_INTENT_SCHEME)
            if (!rawIntent.startsWith("intent://com.daltedex.lamech/push?")) {
                return false
            }
            //intent://com.daltedex.lamech/push?{data}#Intent;scheme=cos;...
            val startIndex = rawIntent.indexOf("?")
            val endIndex = rawIntent.lastIndexOf("#Intent;scheme=cos;")
            if (startIndex < 0 || endIndex < 0) {
                return false
            }
            // startIndex + 1 skips the ?. lastIndexOf takes the final marker, so an earlier #
            // inside the payload does not cut it short. If the marker comes before the ?,
            // subSequence throws and the catch returns false.
            val jsonCharSequence: CharSequence = rawIntent.subSequence(startIndex + 1, endIndex)
            LamechPush.processThirdPartyClickData(jsonCharSequence.toString())
        } catch (e: Exception) {
            return false
        }
        return true
    }


    /**
     * - 厂商 PUSH_TYPE_OPPO
     */
    private fun processIntentOppo(intent: Intent) {
        // Only extras tagged tppf = cos are handled. If the msgs extra is absent, nothing is
        // processed.
        val from = intent.getStringExtra("tppf")
        if ("cos" != from) {
            return
        }
        val msgs = intent.getStringExtra("msgs")
        msgs?.apply {
            LamechPush.processThirdPartyClickData(this)
        }
    }

}
