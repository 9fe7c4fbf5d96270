package com.daltedex.literaturemodule.data.net.service;

import com.daltedex.literaturemodule.data.net.module.account.ActivateResult;
import com.daltedex.literaturemodule.data.net.module.account.LoginResult;
import com.daltedex.literaturemodule.user.account.ActiveParam;
import com.daltedex.literaturemodule.user.account.login.LoginParam;

import io.reactivex.q;

import retrofit2.v.a_2;
import retrofit2.v.h;
import retrofit2.v.i;
import retrofit2.v.l;

public interface AccountService {

    /**
     * Shared Companion instance, reached through the interface because an interface cannot hold
     * instance fields.
     */
    static final Companion COMPANION = Companion.INSTANCE;

    @i("Domain-Name: login")
    @l("/auth/activate")
    public q<ActivateResult> activate(@a_2 ActiveParam activeParam);

    @i("Domain-Name: login")
    @l("/auth/login")
    public q<LoginResult> login(@h("Cookie") String authTokenCookie,
                                @a_2 LoginParam loginParam);

    public static final class Companion {
        private Companion() {
        }

        private static String AUTH_TOKEN_PREFIX = "auth_token=";
        static final Companion INSTANCE = new Companion();

        public final String getAUTH_TOKEN_PREFIX() {
            return AUTH_TOKEN_PREFIX;
        }

        static {
            // Runs after the field initializer and sets the same text, so changing the prefix
            // means editing both places.
            AUTH_TOKEN_PREFIX = "auth_token=";
        }
    }

}
