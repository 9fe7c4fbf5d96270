/*
 * Gives each Observable DSL-style subscribe helpers: each builds a fresh observer, lets the lambda
 * set it up as receiver, then subscribes it.
 */
@file:JvmName("RxExKt")

package com.daltedex.library.utils.rx

import com.daltedex.library.net.observer.BaseNetObserver
import com.daltedex.library.net.observer.BaseObserver
import io.reactivex.Observable

fun <T> Observable<T>.subscribeEx(func: BaseObserver<T>.() -> Unit) {
    val observer = BaseObserver<T>()
    observer.func()
    subscribe(observer)
}

fun <T> Observable<T>.subscribeNet(func: BaseNetObserver<T>.() -> Unit) {
    val observer = BaseNetObserver<T>()
    observer.func()
    subscribe(observer)
}
