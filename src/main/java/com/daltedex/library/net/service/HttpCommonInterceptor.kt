package com.daltedex.library.net.service

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the headers every request of the app carries.
 */
class HttpCommonInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
                .header("Accept", "application/json")
                .header("Connection", "keep-alive")
                .build()
        return chain.proceed(request)
    }
}
