package com.daltedex.dialer.commercial.vip.presents;

import rx.subscriptions.CompositeSubscription;

/**
 * Base of the VIP query presenters: m hears the answers; the requests are kept in
 * mCompositeSubscription.
 */
public class IPresenter<T> {

    protected T m;

    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public IPresenter(T listener) {
        m = listener;
    }
}
