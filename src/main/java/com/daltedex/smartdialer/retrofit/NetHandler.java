package com.daltedex.smartdialer.retrofit;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.retrofit.service.ActiveRecordService;
import com.daltedex.smartdialer.retrofit.service.AdService;
import com.daltedex.smartdialer.retrofit.service.WakeupService;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The dialer side's HTTP client: the three Retrofit services (RxJava 1) on the service host, and
 * plain GETs.
 */
public class NetHandler {

    public static final String BASE_URL = "https://api.example";
    private static final String TAG = "NetHandler";

    private static volatile NetHandler sInst;

    private final OkHttpClient mClient;
    private final Retrofit mRetrofit;

    private NetHandler() {
        mClient = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(mClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
    }

    public static NetHandler getInst() {
        if (sInst == null) {
            synchronized (NetHandler.class) {
                if (sInst == null) {
                    sInst = new NetHandler();
                }
            }
        }
        return sInst;
    }

    /**
     * The shared HTTP client (hosts go through the URL manager like every other request).
     */
    public OkHttpClient getClient() {
        return mClient;
    }

    public AdService getAdService() {
        return mRetrofit.create(AdService.class);
    }

    public WakeupService getWakeupService() {
        return mRetrofit.create(WakeupService.class);
    }

    public ActiveRecordService getActiveRecordService() {
        return mRetrofit.create(ActiveRecordService.class);
    }

    /**
     * Blocking GET; the body, or null on any failure. A relative url goes to the service host.
     */
    public static String getRequest(String url) {
        if (url == null) {
            return null;
        }
        String full = url.startsWith("http") ? url : BASE_URL + (url.startsWith("/") ? "" : "/") + url;
        Response response = null;
        try {
            response = getInst().mClient.newCall(new Request.Builder().url(full).build()).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            TLog.e(TAG, "getRequest failed: " + e.getMessage());
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
