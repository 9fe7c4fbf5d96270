package com.daltedex.literaturemodule.global.base;

import io.reactivex.android.b.a_2;
import io.reactivex.h0.b_2;
import io.reactivex.w;

public class SchedulerProvider implements BaseSchedulerProvider {

    private static SchedulerProvider INSTANCE;

    // prevent direct instantiation
    private SchedulerProvider() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances. Every later call still
     * takes the lock.
     */
    public synchronized static SchedulerProvider getInst() {
        if (INSTANCE == null) {
            INSTANCE = new SchedulerProvider();
        }
        return INSTANCE;
    }

    @Override
    public w computation() {
        return b_2.a();
    }

    @Override
    public w io() {
        return b_2.b();
    }

    @Override
    public w ui() {
        return a_2.a();
    }
}
