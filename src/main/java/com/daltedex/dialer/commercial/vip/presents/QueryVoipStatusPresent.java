package com.daltedex.dialer.commercial.vip.presents;

import com.daltedex.dialer.commercial.retrofit.NetHandler;
import com.daltedex.dialer.commercial.vip.interfaces.OnQueryVoipStatus;
import com.daltedex.dialer.commercial.vip.model.VoipInfoBean;

import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class QueryVoipStatusPresent extends IPresenter<OnQueryVoipStatus> {

    public QueryVoipStatusPresent(OnQueryVoipStatus onQueryVoipStatus) {
        super(onQueryVoipStatus);
    }

    /**
     * Fetches the VOIP whitelist status with a 5 s timeout. The request runs on the io scheduler
     * and the result comes back on the main thread. The subscription is kept in
     * mCompositeSubscription.
     */
    public void getVoipStatus() {
        Subscription subscribe = NetHandler.getInst()
                .getVoipInfo()
                .timeout(5000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<VoipInfoBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Timeout or network errors are reported as null.
                        m.onLoadVoipStatus(null);
                    }

                    @Override
                    public void onNext(VoipInfoBean voipInfoBean) {
                        // A null body produces no callback at all.
                        if (m != null && voipInfoBean != null) {
                            m.onLoadVoipStatus(voipInfoBean);
                        }
                    }
                });

        mCompositeSubscription.add(subscribe);
    }

}
