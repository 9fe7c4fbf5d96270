/*
 * Forwards main-screen tab choices to one callback held in a companion field. Creating an instance
 * stores its callback there and replaces any earlier one. The static methods send tab indexes to
 * that callback. firstSelectTab reads the shelf off the main thread and delivers the choice on the
 * main thread. Until an instance exists, the callback is null and every call does nothing.
 */
package com.daltedex.literaturemodule

import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.data.db.DBHandler

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The constructor only fills the shared static field, so the newest instance's callback receives
 * every later call.
 */
class MainTabHelper(callback: IMainCallback) {
    @Retention(AnnotationRetention.RUNTIME)
    annotation class MainTabSpec

    companion object {
        private val TAG = MainTabHelper::class.java.simpleName
        private var mIMainCallback: IMainCallback? = null
        /**
         * The four tab indexes run from 0 to 3, and selectTab passes them through unchanged.
         */
        const val MAIN_TAB_SHELF = 0

        const val MAIN_TAB_STORE = 1

        const val MAIN_TAB_SORT = 2

        const val MAIN_TAB_MINE = 3


        // Opens the shelf tab when the shelf has books, otherwise the store tab
        fun firstSelectTab() {
            // The empty string only triggers the chain. The shelf query runs on the io scheduler,
            // and the Boolean comes back on the main thread. For example, zero shelf books gives
            // false, which selects MAIN_TAB_STORE.
            Observable.just("").subscribeOn(Schedulers.io()).map { !DBHandler.inst.getShelfBooks().isEmpty() }.observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                Observer<Boolean> {
                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Boolean) {
                    mIMainCallback?.onSelectTab(if (!t) {
                        MAIN_TAB_STORE
                    }else {
                        MAIN_TAB_SHELF
                    })
                }

                override fun onError(e: Throwable) {

                }

            })
        }

        /**
         * Logs the index and forwards it as given. MainTabSpec only marks the parameter.
         */
        fun selectTab(@MainTabSpec tab: Int) {
            Log.d(TAG, "selectTab : tab=" + tab)
            mIMainCallback?.onSelectTab(tab)
        }

    }

    init {
        mIMainCallback = callback
    }

}
