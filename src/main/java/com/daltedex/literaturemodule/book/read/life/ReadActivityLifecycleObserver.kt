/*
 * Ties reading-record uploads to a lifecycle owner. onCreate subscribes to RxBus events under the
 * upload key, and each event calls ReadingRecordManager.uploadReadRecord on the io scheduler. The
 * subscription goes into the composite, which onDestroy disposes to stop listening.
 */
package com.daltedex.literaturemodule.book.read.life

import android.arch.lifecycle.LifecycleOwner
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.user.mine.record.ReadingRecordManager
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ReadActivityLifecycleObserver : IReadActivityLifecleObserver {
    
    companion object {
        
        /**
         * Only the arrival of an event matters; its String payload is not read.
         */
        const val RXBUS_KEY_UPLOAD_READING_RECORD = "upload_reading_record"
    }
    
    private val mCompositeDisposable = CompositeDisposable()

    override fun onCreate(owner: LifecycleOwner) {
        Log.d("ReadActivityLifecycleObserver", "onCreate")
        RxBus.getIns().toObservable(RXBUS_KEY_UPLOAD_READING_RECORD, String::class.java)
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<String> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(t: String) {
                    Log.d("ReadActivityLifecycleObserver", "uploadReadRecord")
                    ReadingRecordManager.uploadReadRecord()
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Log.d("ReadActivityLifecycleObserver", "onDestroy")
        // A disposed CompositeDisposable disposes anything added to it later, so a second onCreate
        // on this same instance would not keep listening.
        mCompositeDisposable.dispose()
    }
}
