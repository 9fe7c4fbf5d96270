package com.daltedex.library.mvp.contract;

/**
 * Model side of an MVP contract. The presenter creates the model and drives its lifecycle.
 */
public interface IModelContract {

    void onCreate();

    void onDestroy();
}
