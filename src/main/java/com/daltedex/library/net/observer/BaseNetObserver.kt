/*
 * Base Observer for network requests that gives results to callers in two ways: lambdas set
 * through the onSubscribeEx, onNextEx, onErrorEx and onCompleteEx setters, and protected hooks of
 * the same names that subclasses override. Each event calls the lambda first, then the hook.
 * Failures are turned into an ApiException with a numeric code first. Set the lambdas before
 * subscribing so that they see the first events.
 */
package com.daltedex.library.net.observer

import com.daltedex.library.R
import com.daltedex.library.app.AppMaster
import com.daltedex.library.net.model.ApiException
import com.daltedex.library.utils.NetUtil
import com.daltedex.library.utils.ResUtil
import com.daltedex.library.utils.rx.RxUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * <p>                                                                            <br/>
 * 项目中，所有的请求事件到了 Observer 层后回调内容的抽象 Observer 基类             <br/>
 * 在创建 匿名或者 Observer 子类时，尽量不要直接实现 {@link Observer}              <br/>
 * 请尽量创建或者继承此对象后使用                                                  <br/>
 * </p>
 */
open class BaseNetObserver<T> : Observer<T> {

    /**
     * Set in onSubscribe, and used later by cancelRequest.
     */
    private var mDisposable: Disposable? = null

    private var mOnSubscribeEx: ((Disposable) -> Unit)? = null //请求开始前 回调事件
    private var mOnNextEx: ((T) -> Unit)? = null //接收到响应 回调事件
    private var mOnErrorEx: ((ApiException) -> Unit)? = null //接口请求发生错误时回调事件
    private var mOnCompleteEx: (() -> Unit)? = null //接收并消费事件完成时回调事件

    override fun onSubscribe(d: Disposable) {
        mDisposable = d
        // When offline, the request is disposed at once and reported as error -10001, and the
        // subscribe callbacks are skipped.
        if (!NetUtil.isConnected()) {
            val msg = ResUtil.getString(AppMaster.applicationContext, R.string.a_0210)
            val error = ApiException(-10001, msg)
            mDisposable!!.dispose()
            mOnErrorEx?.invoke(error)
            onErrorEx(error)
            return
        }

        mOnSubscribeEx?.invoke(d)
        onSubscribeEx(d)
    }

    override fun onNext(t: T & Any) {
        mOnNextEx?.invoke(t)
        onNextEx(t)
    }

    override fun onError(e: Throwable) {
        val retException: ApiException
        // Timeout maps to -10001; a connect failure or unknown host maps to -10002. An
        // ApiException passes through unchanged, and anything else becomes -10000. With no
        // application context, the message is an empty string.
        if (e is SocketTimeoutException) {
            retException = ApiException(-10001, if (AppMaster.applicationContext != null) AppMaster.applicationContext!!.getString(R.string.a_0977) else "") //连接超时
        } else if (e is ConnectException || e is UnknownHostException) {
            retException = ApiException(-10002, if (AppMaster.applicationContext != null) AppMaster.applicationContext!!.getString(R.string.a_1439) else "") //连接错误
        } else if (e is ApiException) {
            retException = e
            val code = retException.errorCode
            val msg = retException.errorMsg
        } else {    //未知错误
            retException = ApiException(-10000, e.message)
        }

        mOnErrorEx?.invoke(retException)
        onErrorEx(retException)
    }

    override fun onComplete() {
        mOnCompleteEx?.invoke()
        onCompleteEx()
    }

    fun cancelRequest() {
        RxUtils.dispose(mDisposable)
    }

    /**
     * Default hook checks connectivity again and disposes d when offline.
     */
    protected open fun onSubscribeEx(d: Disposable) {
        if (!NetUtil.isConnected()) {
            val msg = ResUtil.getString(AppMaster.applicationContext, R.string.a_0210)
            val error = ApiException(-10001, msg)
            d.dispose()
        }
    }

    protected open fun onNextEx(t: T) {

    }

    protected open fun onErrorEx(e: Throwable) {

    }

    protected open fun onCompleteEx() {

    }

    /**
     * Each setter keeps only the latest lambda; a second call replaces the first.
     */
    fun onSubscribeEx(subscribe: (Disposable) -> Unit) {
        this.mOnSubscribeEx = subscribe
    }

    fun onNextEx(next: (t: T) -> Unit) {
        this.mOnNextEx = next
    }

    fun onErrorEx(error: (ex: ApiException) -> Unit) {
        this.mOnErrorEx = error
    }

    fun onCompleteEx(complete: () -> Unit) {
        this.mOnCompleteEx = complete
    }

}
