package com.daltedex.literaturemodule.global.base;

/**
 * A presenter starts its work on subscribe() and drops whatever it still runs on unsubscribe().
 */
public interface BasePresenter {

    void subscribe();

    void unsubscribe();
}
