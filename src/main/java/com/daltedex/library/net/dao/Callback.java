package com.daltedex.library.net.dao;

/**
 * Hands one result back to the caller.
 */
public interface Callback<T> {

    void call(T t);
}
