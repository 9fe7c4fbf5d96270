package com.daltedex.library.net.service

import java.util.TreeMap

import okhttp3.b0
import okhttp3.c0
import okhttp3.u
import okhttp3.z

/**
 * Adds headers to each request, then rebuilds the response with empty "data" fields removed from
 * the body.
 */
class SignInterceptor : u {

    @Synchronized
    private fun addHeader(request: z, requestBuilder: z.a_2) {
        val ts = System.currentTimeMillis()
        // Milliseconds since the epoch, as a decimal string.
        val timestamp = ts.toString() + ""
        requestBuilder.a("Content-Type", "application/x-www-form-urlencoded")
        requestBuilder.a("Auth-Timestamp", timestamp)
    }

    override fun intercept(chain: u.a_2): b0 {
        val request = chain.request()
        val requestBuilder = request.f()
        addHeader(request, requestBuilder)
        val response = chain.a(requestBuilder.a())

        val newStr = response.a()!!.contentType()
        // string() consumes the body, so a new body is built below from the same content type.
        val bodyStr = response.a()!!.string()
        // strip empty "data" fields from the response body
        val newBodyStr = bodyStr.replace(",\"data\":\"\"", "")
                .replace(",\"data\":{}", "")
                .replace(",\"data\":[]", "")
        response.c()
        val newBuilder = response.h()
        // Only exact compact matches are removed: {"code":0,"data":[]} becomes {"code":0}. A space
        // after the colon, or "data" as the first field, is left unchanged.
        val responseBody = c0.create(newStr, newBodyStr)
        return newBuilder.a(responseBody).a()
    }

    private fun builtBaseParams(multiParamMap: TreeMap<String, String>) {}

    companion object
}
