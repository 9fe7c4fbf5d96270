package com.daltedex.library.net.observer

import com.daltedex.library.net.model.ApiException
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer whose callbacks are set as lambdas (see subscribeEx). Unlike BaseNetObserver it does
 * not check the network first; errors reach the error callback as ApiException.
 */
open class BaseObserver<T> : Observer<T> {

    private var mOnSubscribeEx: ((Disposable) -> Unit)? = null
    private var mOnNextEx: ((T) -> Unit)? = null
    private var mOnErrorEx: ((ApiException) -> Unit)? = null
    private var mOnCompleteEx: (() -> Unit)? = null

    override fun onSubscribe(d: Disposable) {
        mOnSubscribeEx?.invoke(d)
    }

    override fun onNext(t: T & Any) {
        mOnNextEx?.invoke(t)
    }

    override fun onError(e: Throwable) {
        val exception = if (e is ApiException) e else ApiException(-10000, e.message)
        mOnErrorEx?.invoke(exception)
    }

    override fun onComplete() {
        mOnCompleteEx?.invoke()
    }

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

    fun onSubscribe(subscribe: (Disposable) -> Unit) {
        onSubscribeEx(subscribe)
    }

    fun onNext(next: (t: T) -> Unit) {
        onNextEx(next)
    }

    fun onError(error: (ex: ApiException) -> Unit) {
        onErrorEx(error)
    }
}
