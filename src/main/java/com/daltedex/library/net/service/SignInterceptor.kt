/*
 * Adds two headers to each outgoing request: a form-encoded Content-Type and an Auth-Timestamp
 * holding the current time in milliseconds. It then rewrites the response body to drop empty data
 * fields before passing the response back up the chain.
 */
package com.daltedex.library.net.service

import java.util.TreeMap

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

class SignInterceptor : Interceptor {

    @Synchronized
    private fun addHeader(request: Request, requestBuilder: Request.Builder) {
        val ts = System.currentTimeMillis()
        val timestamp = ts.toString() + ""
        requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded")
        requestBuilder.addHeader("Auth-Timestamp", timestamp)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestBuilder = request.newBuilder()
        addHeader(request, requestBuilder)
        val response = chain.proceed(requestBuilder.build())

        val newStr = response.body()!!.contentType()
        // The whole body is read into one string, which uses up the original stream, so the
        // response is closed and rebuilt with a new body of the same content type. The removals
        // match only the exact text with a leading comma and no spaces: {"code":0,"data":[]}
        // becomes {"code":0}, but {"data":[]} stays as it is.
        val bodyStr = response.body()!!.string()
        // strip empty "data" fields from the response body
        val newBodyStr = bodyStr.replace(",\"data\":\"\"", "")
                .replace(",\"data\":{}", "")
                .replace(",\"data\":[]", "")
        response.close()
        val newBuilder = response.newBuilder()
        val responseBody = ResponseBody.create(newStr, newBodyStr)
        return newBuilder.body(responseBody).build()
    }

    private fun builtBaseParams(multiParamMap: TreeMap<String, String>) {}

    companion object
}
