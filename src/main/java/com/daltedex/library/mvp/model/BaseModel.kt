/*
 * Serves as a base model that reads the auth token in onCreate and builds JSON request bodies.
 * JsonMap collects pairs, skipping any null key or value, and body() serializes them with Gson
 * into an application/json UTF-8 RequestBody. The callback overload does that serialization on the
 * io scheduler and delivers the body on the Android main thread.
 */
package com.daltedex.library.mvp.model

import android.annotation.SuppressLint

import com.daltedex.library.mvp.contract.IModelContract
import com.daltedex.library.net.dao.Callback
import com.daltedex.library.utils.SPUtil
import com.google.gson.GsonBuilder

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import okhttp3.MediaType
import okhttp3.RequestBody

abstract class BaseModel : IBaseModel, IModelContract {
    /**
     * 鉴权 token，onCreate 时从 SPUtil 读取
     */
    protected var token = ""

    override fun onCreate() {
        token = SPUtil.inst.authToken
    }

    override fun onDestroy() {
    }

    /**
     * 如果 接口中出现了 json请求体 则需要构建一个这样的请求体出来
     */
    protected fun jsonRequest(): JsonMap {
        return JsonMap()
    }

    protected fun jsonRequestBody(map: Map<Any, Any>?): RequestBody {
        if (null == map || map.isEmpty()) {
            // A null or empty map gives an empty-string body, not "{}".
            return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), "")
        }
        val json = GsonBuilder().create().toJson(map)
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json)
    }

    inner class JsonMap : HashMap<Any, Any>() {

        /**
         * This returns the map for chaining. For example,
         * jsonRequest().p("a",1).p("b",null).body() serializes only {"a":1}.
         */
        fun p(key: Any?, value: Any?): JsonMap {
            if (null != key && null != value) {
                put(key, value)
            }
            return this
        }

        fun body(): RequestBody {
            return jsonRequestBody(this)
        }

        @SuppressLint("CheckResult")
        fun body(callback: Callback<RequestBody>?) {
            // If serialization throws, the empty onError drops the error and the callback is never
            // called.
            Observable.create<RequestBody> { e ->
                e.onNext(body())
                e.onComplete()
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : DisposableObserver<RequestBody>() {
                        override fun onNext(requestBody: RequestBody) {
                            // A disposed observer skips the callback.
                            if (!isDisposed()) {
                                callback?.call(requestBody)
                            }
                        }

                        override fun onError(e: Throwable) {}

                        override fun onComplete() {}
                    })
        }
    }


}
