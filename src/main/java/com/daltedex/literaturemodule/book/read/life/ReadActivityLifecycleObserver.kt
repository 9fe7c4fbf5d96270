package com.daltedex.literaturemodule.book.read.life

import android.arch.lifecycle.d
import com.daltedex.library.utils.rxbus.RxBus
import com.daltedex.literaturemodule.global.log.Log
import com.daltedex.literaturemodule.user.mine.record.ReadingRecordManager
import io.reactivex.disposables.a_2
import io.reactivex.disposables.b_2
import io.reactivex.v

class ReadActivityLifecycleObserver : IReadActivityLifecleObserver {
    
    companion object {
        
        const val RXBUS_KEY_UPLOAD_READING_RECORD = "upload_reading_record"
    }
    
    /**
     * Holds the bus subscription so onDestroy can dispose it.
     */
    private val mCompositeDisposable = a_2()

    override fun onCreate(owner: d) {
        Log.d("ReadActivityLifecycleObserver", "onCreate")
        // Every event on this key uploads the reading record. The String payload is never read.
        RxBus.getIns().toObservable(RXBUS_KEY_UPLOAD_READING_RECORD, String::class.java)
            .a(io.reactivex.h0.b_2.b())
            .subscribe(object : v<String> {
                override fun onSubscribe(d: b_2) {
                    // Registering here lets onDestroy stop uploads for this activity.
                    mCompositeDisposable.b(d)
                }

                override fun onNext(t: String) {
                    Log.d("ReadActivityLifecycleObserver", "uploadReadRecord")
                    ReadingRecordManager.uploadReadRecord()
                }

                // After an error the stream ends, and no more uploads happen until the next
                // onCreate.
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }

    override fun onDestroy(owner: d) {
        Log.d("ReadActivityLifecycleObserver", "onDestroy")
        // Disposes every subscription added since onCreate.
        mCompositeDisposable.a()
    }
}
