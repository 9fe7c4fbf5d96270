/*
 * Reads the Set-Cookie header of every response passing through OkHttp and stores the raw cookie
 * in SPUtil. It also stores any auth token parsed from that cookie and pushes the token into the
 * NetHandler singleton. When SPUtil still holds no auth token afterwards, it triggers a reflective
 * activation call. The response is returned unchanged.
 */
package com.daltedex.literaturemodule.data.net

import android.text.TextUtils
import com.daltedex.library.utils.SPUtil
import com.daltedex.literaturemodule.data.net.service.AccountService
import okhttp3.Interceptor
import okhttp3.Response

class LiteratureInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val proceed = chain.proceed(request)
        // header() yields null when the header is absent, and toString() turns that into the text
        // null, hence the extra check below.
        val cookie = proceed.header("Set-Cookie").toString()
        if (!TextUtils.isEmpty(cookie) && !TextUtils.equals(cookie, "null")) {
            SPUtil.inst.putString("literature_cookie", cookie)
            val authToken = parseAuthTokenFromCookie(cookie)
            if (!TextUtils.isEmpty(authToken)) {
                SPUtil.inst.putString("literature_token", authToken)
                NetHandler.inst.setToken(authToken)
            }
        }
        if (TextUtils.isEmpty(SPUtil.inst.authToken)) {
            refreshToken()
        }
        return proceed
    }

    private fun refreshToken() {
        try {
            // Any failure here, such as the class not being present, is caught and ignored, so the
            // response is still returned.
            val clazz = Class.forName("com.daltedex.smartdialer.tools.Activator")
            val method = clazz.getMethod("freshActivate")
            method.invoke(null)
        } catch (e: Exception) {
        }

    }

    private fun parseAuthTokenFromCookie(cookie: String?): String {
        if (TextUtils.isEmpty(cookie)) return ""
        // The token runs from just after the prefix up to the first semicolon anywhere in the
        // cookie, or to its end if there is none; with prefix P, the cookie Pabc; path=/ gives
        // abc.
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
