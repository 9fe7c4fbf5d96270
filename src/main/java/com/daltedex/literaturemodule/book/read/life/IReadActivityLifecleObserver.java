/*
 * Declares a lifecycle observer whose two callbacks are bound by annotation to the owner's create
 * and destroy events, each getting the owner that fired it.
 */
package com.daltedex.literaturemodule.book.read.life;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

/**
 * 阅读器声明周期感知
 */

public interface IReadActivityLifecleObserver extends LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner);
}
