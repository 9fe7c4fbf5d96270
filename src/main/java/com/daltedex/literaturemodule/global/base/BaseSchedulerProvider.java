package com.daltedex.literaturemodule.global.base;

import io.reactivex.w;

/**
 * Lets callers swap in a different set of schedulers, for example in tests.
 */
public interface BaseSchedulerProvider {

    w computation();

    w io();

    w ui();
}
