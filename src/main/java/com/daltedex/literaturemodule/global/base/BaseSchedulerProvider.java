/*
 * Names the three schedulers that code picks from, so another implementation can supply different
 * ones.
 */
package com.daltedex.literaturemodule.global.base;

import io.reactivex.Scheduler;

public interface BaseSchedulerProvider {

    Scheduler computation();

    Scheduler io();

    Scheduler ui();
}
