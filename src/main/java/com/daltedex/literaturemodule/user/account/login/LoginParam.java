/*
 * Carries the three values of a login request; the caller supplies the account name and
 * verification, while accountType is filled in from AccountManager's companion when the object is
 * built.
 */
package com.daltedex.literaturemodule.user.account.login;

import com.daltedex.literaturemodule.user.account.AccountManager;
import com.google.gson.annotations.SerializedName;

/**
 * Request body for login. The SerializedName annotations give the JSON field names used when it is
 * serialized.
 */
public class LoginParam {

    @SerializedName("account_name")
    public String accountName;

    @SerializedName("verification")
    public String verification;

    @SerializedName("account_type")
    public String accountType;

    public LoginParam(String accountName, String verification) {
        this.accountName = accountName;
        this.verification = verification;
        // The caller cannot choose the account type through this constructor; it is whatever
        // AccountManager reports at construction time, though the public field can still be
        // reassigned afterwards.
        this.accountType = AccountManager.Companion.getACCOUNT_TYPE();
    }

    @Override
    public String toString() {
        return "LoginParam{" +
                "accountName='" + accountName + '\'' +
                ", verification='" + verification + '\'' +
                ", accountType='" + accountType + '\'' +
                '}';
    }
}
