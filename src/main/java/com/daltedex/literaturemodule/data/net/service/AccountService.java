/*
 * Declares Retrofit calls for activation and login, each returning an RxJava Observable of its
 * parsed result. Both tag the request with a Domain-Name header whose value is login.
 */
package com.daltedex.literaturemodule.data.net.service;

import com.daltedex.literaturemodule.data.net.module.account.ActivateResult;
import com.daltedex.literaturemodule.data.net.module.account.LoginResult;
import com.daltedex.literaturemodule.user.account.ActiveParam;
import com.daltedex.literaturemodule.user.account.login.LoginParam;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface AccountService {

    static final Companion COMPANION = Companion.INSTANCE;

    /**
     * The text that comes before the token in the auth cookie.
     */
    String AUTH_TOKEN_PREFIX = "auth_token=";

    @Headers("Domain-Name: login")
    @POST("/auth/activate")
    public Observable<ActivateResult> activate(@Body ActiveParam activeParam);

    @Headers("Domain-Name: login")
    @POST("/auth/login")
    public Observable<LoginResult> login(@Header("Cookie") String authTokenCookie,
                                @Body LoginParam loginParam);

    /**
     * Mirrors the interface constant through a getter. Its field gets the same text twice, at its
     * declaration and in the static block, so getAUTH_TOKEN_PREFIX always returns auth_token=.
     */
    public static final class Companion {
        private Companion() {
        }

        private static String AUTH_TOKEN_PREFIX = "auth_token=";
        static final Companion INSTANCE = new Companion();

        public final String getAUTH_TOKEN_PREFIX() {
            return AUTH_TOKEN_PREFIX;
        }

        static {
            AUTH_TOKEN_PREFIX = "auth_token=";
        }
    }

}
