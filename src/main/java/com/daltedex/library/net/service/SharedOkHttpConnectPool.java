/*
 * Lazily builds one OkHttp ConnectionPool for all callers of getInst, using double-checked locking
 * on a volatile field.
 */
package com.daltedex.library.net.service;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;

public final class SharedOkHttpConnectPool {

    public static final SharedOkHttpConnectPool INSTANCE = new SharedOkHttpConnectPool();

    private SharedOkHttpConnectPool(){

    }

    private static volatile ConnectionPool sInst = null;

    public static ConnectionPool getInst(){
        if(sInst == null){
            synchronized (SharedOkHttpConnectPool.class){
                if(sInst == null){
                    // Keeps up to 20 idle connections, each evicted after 5 idle minutes.
                    ConnectionPool it = new ConnectionPool(20, 5L, TimeUnit.MINUTES);
                    sInst = it;
                }
            }
        }

        return sInst;
    }
}
