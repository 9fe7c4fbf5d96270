package com.daltedex.dialer.commercial.retrofit;

import com.daltedex.dialer.commercial.vip.model.VipSearchBean;
import com.daltedex.dialer.commercial.vip.model.VoipInfoBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;
import rx.Observable;

/**
 * The VIP and VoIP status requests.
 */
public interface VipService {

    @GET
    Observable<VipSearchBean> searchVipStatus(@Url String url);

    @GET("yellowpage_v3/voip/query_info")
    Observable<VoipInfoBean> getVoipInfo(@Query("_token") String token);
}
