package com.daltedex.library.net.service

import com.google.gson.f

import java.util.concurrent.TimeUnit

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.x

import retrofit2.adapter.rxjava2.g
import retrofit2.r
import retrofit2.u.a.a_2

/**
 * Built once on first access, so every request made through mRetrofit shares this one client, its
 * interceptors and its timeouts.
 */
object RetrofitHolder {

    private val DEFAULT_TIME_OUT = 15
    private val DEFAULT_READ_TIME_OUT = 20

    var mRetrofit: r
    private var client: x

    init {
        val gsonBuilder = f()
        gsonBuilder.b()
        val gson = gsonBuilder.a()

        client = getClient()
        // RetrofitUrlManager wraps the client builder so that the base URL set here can be swapped
        // at runtime.
        val builder = r.b_2()
                .a("http://service.example")
                .a(client)
                .a(a_2.a(gson))
                .a(g.a())
        mRetrofit = builder.a()
    }

    private fun getClient(): x {
        val logging = HttpLoggingInterceptor()
        logging.a(HttpLoggingInterceptor.Level.BODY)
        val builder = x.b_2()
        // The !! throws if the shared connection pool is null, which makes the whole holder fail
        // to initialize.
        return RetrofitUrlManager.getInstance().with(builder)
                .a(SharedOkHttpConnectPool.getInst()!!)
                .a(logging)//添加log拦截器
                .a(HttpCommonInterceptor())
                .a(DEFAULT_TIME_OUT.toLong(), TimeUnit.SECONDS)
                .b(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
                .c(true)
                .a()
    }

}
