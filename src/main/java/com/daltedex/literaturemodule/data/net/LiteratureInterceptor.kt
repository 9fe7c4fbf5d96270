package com.daltedex.literaturemodule.data.net

import android.text.TextUtils
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.data.net.service.AccountService
import okhttp3.b0
import okhttp3.u

class LiteratureInterceptor : u {
    override fun intercept(chain: u.a_2): b0 {
        val request = chain.request()
        val proceed = chain.a(request)
        val cookie = proceed.a("Set-Cookie").toString()
        if (!TextUtils.isEmpty(cookie) && !TextUtils.equals(cookie, "null")) {
            SPUtil.getInst()!!.putString("literature_cookie", cookie)
            val authToken = parseAuthTokenFromCookie(cookie)
            if (!TextUtils.isEmpty(authToken)) {
                SPUtil.getInst()!!.putString("literature_token", authToken)
                NetHandler.inst.setToken(authToken)
            }
        }
        if (TextUtils.isEmpty(SPUtil.getInst()!!.getAuthToken())) {
            refreshToken()
        }
        return proceed
    }

    private fun refreshToken() {
        try {
            val clazz = Class.forName("com.daltedex.smartdialer.tools.Activator")
            val method = clazz.getMethod("freshActivate")
            method.invoke(null)
        } catch (e: Exception) {
        }

    }

    private fun parseAuthTokenFromCookie(cookie: String?): String {
        if (TextUtils.isEmpty(cookie)) return ""
        val startIndex = cookie!!.indexOf(AccountService.AUTH_TOKEN_PREFIX)
        if (startIndex < 0) return ""
        val tokenIndex = startIndex + AccountService.AUTH_TOKEN_PREFIX.length
        var endIndex = cookie.indexOf(";")
        if (endIndex < 0) {
            endIndex = cookie.length
        }
        return cookie.substring(tokenIndex, endIndex)
    }
}
