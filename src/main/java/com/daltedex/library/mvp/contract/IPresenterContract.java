package com.daltedex.library.mvp.contract;

/**
 * Presenter side of an MVP contract. The view registers itself, then forwards its lifecycle.
 */
public interface IPresenterContract {

    void register(IViewContract mvpView);

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
