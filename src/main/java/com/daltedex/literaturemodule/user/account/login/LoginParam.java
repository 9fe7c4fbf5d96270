package com.daltedex.literaturemodule.user.account.login;

import com.daltedex.literaturemodule.user.account.AccountManager;
import com.google.gson.t.c_2;

/**
 * Request body for login. The c_2 annotations give the JSON field names used when it is
 * serialized.
 */
public class LoginParam {

    @c_2("account_name")
    public String accountName;

    @c_2("verification")
    public String verification;

    @c_2("account_type")
    public String accountType;

    public LoginParam(String accountName, String verification) {
        this.accountName = accountName;
        this.verification = verification;
        // The account type is read from AccountManager once, at construction. A later change there
        // does not reach an existing instance.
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
