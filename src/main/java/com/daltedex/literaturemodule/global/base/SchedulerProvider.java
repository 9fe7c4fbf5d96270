/*
 * Implements the provider with RxJava's shared computation and io pools and the Android
 * main-thread scheduler, behind a lazily created singleton.
 */
package com.daltedex.literaturemodule.global.base;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Scheduler;

public class SchedulerProvider implements BaseSchedulerProvider {

    private static SchedulerProvider INSTANCE;

    // prevent direct instantiation
    private SchedulerProvider() {
    }

    /**
     * synchronized makes the null check and the creation one atomic step, so concurrent first
     * calls all get the same instance.
     */
    public synchronized static SchedulerProvider getInst() {
        if (INSTANCE == null) {
            INSTANCE = new SchedulerProvider();
        }
        return INSTANCE;
    }

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
