/*
 * Gson request body for asking a verification code for an account.
 */
package com.daltedex.literaturemodule.user.account;

import com.google.gson.annotations.SerializedName;

public class VerificationCodeParam {

    @SerializedName("account_name")
    public String accountName;
    @SerializedName("account_type")
    public String accountType;
    @SerializedName("type")
    public String type;

    /**
     * accountType is taken from AccountManager and type is fixed to "sms", so a caller supplies
     * only the account name.
     */
    public VerificationCodeParam(String accountName) {
        this.accountName = accountName;
        this.accountType = AccountManager.Companion.getACCOUNT_TYPE();
        this.type = "sms";
    }

    @Override
    public String toString() {
        return "VerificationCodeParam{" +
                "accountName='" + accountName + '\'' +
                ", accountType='" + accountType + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
