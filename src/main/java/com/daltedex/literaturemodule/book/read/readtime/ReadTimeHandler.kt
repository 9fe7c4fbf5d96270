/*
 * Accumulates today's reading time, in seconds, in preferences and reports it to a server.
 * doTimeStart starts a page timer. recordPageTime and timeEnd queue work on one background thread
 * that adds the elapsed seconds to the stored total, capped per page, and then either restarts or
 * stops the timer. The total and the day it belongs to live under two preference keys, and the
 * total restarts when the date changes. The first use of the object also schedules uploads, and
 * each successful upload subtracts what it sent, so only later time is sent again.
 */
package com.daltedex.literaturemodule.book.read.readtime

import android.text.TextUtils
import com.daltedex.dialer.base.pref.PrefUtil
import com.daltedex.literaturemodule.data.net.NetHandler
import com.daltedex.literaturemodule.data.net.module.user.SyncReadTimeResponse
import com.daltedex.literaturemodule.global.RetryWithDelay
import com.daltedex.literaturemodule.user.account.UserManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.min

object ReadTimeHandler {

    /**
     * One thread runs the record tasks in the order they were queued, so a page record and the end
     * record never overlap.
     */
    private val mExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Start of the page being timed, in epoch milliseconds. A value of 0 means no page is being
     * timed, and recording then adds nothing.
     */
    private var mStartReadTime = 0L

    private var mCurrentDate = ""

    init {
        // Restores the day the stored total belongs to, so a total from an earlier day is not
        // counted as today's.
        mCurrentDate = PrefUtil.getKeyString("read_time_date", "")
        syncReadingTime()
    }

    /**
     * Upper bound in seconds for one page, so a page left open adds at most 30. For example, 95
     * seconds on one page counts as 30.
     */
    private var MAX_PAGE_TIME = 30L


    private val recordPageTimeTask = Runnable { doRecordPageTime(false) }


    private val timeEndTask = Runnable { doRecordPageTime(true) }

    @Synchronized
    internal fun doRecordPageTime(isEnd: Boolean) {
        if (mStartReadTime > 0L) {
            val pageTime = min((System.currentTimeMillis() - mStartReadTime) / 1000, MAX_PAGE_TIME)
            if (isSameDay()) {
                PrefUtil.setKey("read_time_value", PrefUtil.getKeyLong("read_time_value", 0) + pageTime)
                PrefUtil.setKey("read_time_date", mCurrentDate)
            } else {
                // On a new day the total restarts with this page's seconds, and the stored date
                // moves to today.
                PrefUtil.setKey("read_time_value", pageTime)
                mCurrentDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
                PrefUtil.setKey("read_time_date", mCurrentDate)
            }
            // The date is kept, so the next isSameDay can detect a new day. Otherwise the clock
            // restarts so the next page is timed from now.
            if (isEnd) {
                mStartReadTime = 0L
            } else {
                mStartReadTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * Compares the remembered date with today as yyyy-MM-dd text. With no remembered date it
     * adopts today and reports the same day, so the first record adds to the stored total.
     */
    private fun isSameDay(): Boolean {
        return if (mCurrentDate.isEmpty()) {
            mCurrentDate = SimpleDateFormat("yyyy-MM-dd").format(Date())
            true
        } else {
            mCurrentDate == SimpleDateFormat("yyyy-MM-dd").format(Date())
        }
    }

    private fun syncReadingTime() {
        // Subscribes to a single delayed emission. onSubscribe uploads at once and onNext uploads
        // again after 30 seconds, each only when more than 30 seconds are stored.
        Observable
                .timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {

                    override fun onSubscribe(d: Disposable) {
                        val currentReadTime = getCurrentReadTime()
                        if (currentReadTime > 30) {
                            uploadReadTimeToServer(currentReadTime)
                        }
                    }

                    override fun onNext(t: Long) {
                        val currentReadTime = getCurrentReadTime()
                        if (currentReadTime > 30) {
                            uploadReadTimeToServer(currentReadTime)
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                })
    }

    internal fun uploadReadTimeToServer(readTime: Long) {
        NetHandler.getInst().syncReadingTime(readTime)
                .retryWhen(RetryWithDelay(3, 3000))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<SyncReadTimeResponse> {

                    override fun onSubscribe(d: Disposable) {
                    }

                    override fun onNext(t: SyncReadTimeResponse) {
                        // Only result code 2000 is handled. Other replies and errors change
                        // nothing, so the stored total waits for a later upload.
                        if (t.resultCode == 2000) {
                            t.result?.let {
                                it.today_reading_time.run {
                                    it.today_reading_time?.let { it1 -> UserManager.setUserReadTime(it1) }
                                    synchronized(ReadTimeHandler) {
                                        // Removes only the uploaded seconds, under the object's
                                        // lock, so time recorded while the request was in flight
                                        // stays. For example, 120 uploaded and 135 stored now
                                        // leaves 15.
                                        PrefUtil.setKey("read_time_value", getCurrentReadTime() - readTime)
                                    }
                                }
                                if (!TextUtils.isEmpty(it.encryptUserId)) {
                                    UserManager.setEncryptUserId(it.encryptUserId)
                                }
                            }
                        }
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {

                    }

                })
    }

    fun doTimeStart() {
        mStartReadTime = System.currentTimeMillis()
    }

    fun getCurrentReadTime(): Long {
        return if (isSameDay()) {
            PrefUtil.getKeyLong("read_time_value", 0)
        } else 0
    }


    fun recordPageTime() {
        mExecutorService.execute(recordPageTimeTask)
    }

    fun resetReadTime() {
        PrefUtil.setKey("read_time_value", 0)
    }

    fun timeEnd() {
        mExecutorService.execute(timeEndTask)
    }
}
