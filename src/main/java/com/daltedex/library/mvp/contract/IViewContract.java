package com.daltedex.library.mvp.contract;

/**
 * View side of an MVP contract.
 */
public interface IViewContract {

    void showLoading();

    void dismissLoading();

    void showError(String errMes);
}
