package com.daltedex.dialer.commercial.retrofit;

import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.dialer.commercial.vip.model.VipSearchBean;
import com.daltedex.dialer.commercial.vip.model.VoipInfoBean;
import com.daltedex.library.net.service.SharedOkHttpConnectPool;

import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;

/**
 * The network requests of the VIP code (RxJava 1), on the host the VIP status URL names.
 */
public class NetHandler {

    public static final String BASE_URL = "https://api.example/";

    private static volatile NetHandler sInst;

    private final VipService mService;

    private NetHandler() {
        OkHttpClient client = RetrofitUrlManager.getInstance().with(new OkHttpClient.Builder())
                .connectionPool(SharedOkHttpConnectPool.getInst())
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        mService = retrofit.create(VipService.class);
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
     * The VIP status of the users the full url asks for.
     */
    public Observable<VipSearchBean> searchVipStatus(String url) {
        return mService.searchVipStatus(url);
    }

    /**
     * The VoIP status of the logged-in account.
     */
    public Observable<VoipInfoBean> getVoipInfo() {
        return mService.getVoipInfo(CommercialManager.CommercialWrapper.getAuthToken());
    }
}
