/*
 * Holds shared RxJava transformers meant for compose, plus a dispose helper. bindToLifecycle picks
 * the lifecycle binding by the object's runtime type and throws IllegalArgumentException for any
 * other object.
 */
package com.daltedex.library.utils.rx

import com.trello.rxlifecycle2.components.RxActivity
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxDialogFragment
import com.trello.rxlifecycle2.components.support.RxFragment
import com.trello.rxlifecycle2.components.support.RxFragmentActivity
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

object RxUtils {

    //绑定 Activity / Fragment 的生命周期
    fun <T> bindToLifecycle(obj: Any): ObservableTransformer<T, T> =
            when (obj) {
                is RxAppCompatActivity -> obj.bindToLifecycle<T>()
                is RxFragmentActivity -> obj.bindToLifecycle<T>()
                is RxActivity -> obj.bindToLifecycle<T>()
                is RxFragment -> obj.bindToLifecycle<T>()
                is RxDialogFragment -> obj.bindToLifecycle<T>()
                else -> throw IllegalArgumentException("obj isn't activity or fragment")
            }

    //Compose操作符，避免写重复的线程调度代码
    fun <T> schedulerIO2Main(): ObservableTransformer<T, T> {
        // Upstream work is subscribed on the IO pool, and downstream callbacks are delivered on
        // the Android main thread.
        return ObservableTransformer { observable -> observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
    }

    //释放未释放的订阅，允许传入 null
    fun dispose(disposable: Disposable?) {
        // A null or already disposed subscription is left alone, so calling this more than once
        // does nothing extra.
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

}
