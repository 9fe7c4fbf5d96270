/*
 * Builds one shared Retrofit instance the first time the object is used. It has a lenient Gson
 * converter and an RxJava2 call adapter, and sits on an OkHttpClient made by getClient. That
 * client is configured through RetrofitUrlManager and reuses the connection pool from
 * SharedOkHttpConnectPool. On each call its logging interceptor runs before HttpCommonInterceptor.
 */
package com.daltedex.library.net.service

import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.OkHttpClient

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitHolder {

    /**
     * Timeouts are in seconds: 15 to connect and 20 to read. Both are converted to Long when
     * passed to the client builder.
     */
    private val DEFAULT_TIME_OUT = 15
    private val DEFAULT_READ_TIME_OUT = 20

    var mRetrofit: Retrofit
    private var client: OkHttpClient

    init {
        val gsonBuilder = GsonBuilder()
        // Lenient mode lets Gson accept JSON that its strict parsing would reject.
        gsonBuilder.setLenient()
        val gson = gsonBuilder.create()

        // The client must exist before the Retrofit builder below takes it.
        client = getClient()
        val builder = Retrofit.Builder()
                .baseUrl("http://service.example")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        mRetrofit = builder.build()
    }

    private fun getClient(): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        logging.setLevel(HttpLoggingInterceptor.Level.NONE)
        val builder = OkHttpClient.Builder()
        return RetrofitUrlManager.getInstance().with(builder)
                .connectionPool(SharedOkHttpConnectPool.getInst()!!)
                .addInterceptor(logging)//添加log拦截器
                .addInterceptor(HttpCommonInterceptor())
                .connectTimeout(DEFAULT_TIME_OUT.toLong(), TimeUnit.SECONDS)
                .readTimeout(DEFAULT_READ_TIME_OUT.toLong(), TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build()
    }

}
