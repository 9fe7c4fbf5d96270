package com.daltedex.dialer.commercial.vip.presents;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.commercial.CommercialManager;
import com.daltedex.dialer.commercial.retrofit.NetHandler;
import com.daltedex.dialer.commercial.vip.interfaces.OnQueryVipStatus;
import com.daltedex.dialer.commercial.vip.model.VipSearchBean;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Queries the VIP status of one or more uids and passes the response to the listener held in m.
 */
public class QueryVipStatusPresent extends IPresenter<OnQueryVipStatus>{

    private static final String sUrl =
            "https://api.example/yellowpage_v3/vip/query_status?_token=";

    public QueryVipStatusPresent(OnQueryVipStatus onQueryVipStatus) {
        super(onQueryVipStatus);
    }

    public void searchVipStatus(List<String> uids) {

        if (uids == null || uids.size() == 0) {
            return;
        }

        // Each uid becomes its own uid parameter after the token. For ["a","b"] with token T the
        // query is "?_token=T&uid=a&uid=b".
        String url = sUrl + CommercialManager.CommercialWrapper.getAuthToken();
        for (String uid : uids) {
            url = url + "&uid=" + uid;
        }

        request(url);
    }

    public void searchVipStatus(String... uids) {

        // Unlike the List overload, an empty array still sends a request, carrying only the token.
        if (uids == null) {
            return;
        }

        String url = sUrl + CommercialManager.CommercialWrapper.getAuthToken();
        for (String uid : uids) {
            url = url + "&uid=" + uid;
        }

        request(url);
    }

    private void request(String url) {

        // the url carries the auth token, so it is not logged
        TLog.i("QueryVipStatusPresent", "request vip status");

        // Waits at most 5 s. The network call runs on the io scheduler and callbacks arrive on the
        // main thread. The subscription is kept in mCompositeSubscription.
        Subscription subscribe = NetHandler.getInst()
                .searchVipStatus(url)
                .timeout(5000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VipSearchBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A timeout or network error reports null, so the listener hears back even
                        // on failure.
                        m.onLoadVipStatus(null);
                    }

                    @Override
                    public void onNext(VipSearchBean vipBean) {
                        // A null body is dropped without any callback.
                        if (m != null && vipBean != null) {
                            m.onLoadVipStatus(vipBean);
                        }
                    }
                });

        mCompositeSubscription.add(subscribe);
    }

    public void searchVipStatus(String uid) {

        String url = sUrl + CommercialManager.CommercialWrapper.getAuthToken();

        request(url);
    }
}
