/*
 * Supplies UsageRecorder with the application context and the current token, giving an empty
 * string when no token is set. Debug mode is reported as off, and the token-invalid and
 * strategy-update callbacks are left empty.
 */
package com.daltedex.library.stat

import android.content.Context

import com.daltedex.library.app.AppMaster
import com.daltedex.usage.AbsUsageAssist

class UsageAssist : AbsUsageAssist() {

    override fun getContext(): Context {
        return AppMaster.applicationContext
    }

    override fun getToken(): String {
        return AppMaster.token ?: ""
    }

    override fun isDebugMode(): Boolean {
        return false
    }

    override fun getAlarmInterval(): Long {
        // 15min
        return 1000 * 60 * 15L
    }

    override fun onTokenInvalid() {
        // do nothing
    }

    override fun onStrategyUpdate(isStatOn: Boolean) {
        // do nothing
    }

    companion object {
        private val TAG = UsageAssist::class.java.simpleName
    }
}
