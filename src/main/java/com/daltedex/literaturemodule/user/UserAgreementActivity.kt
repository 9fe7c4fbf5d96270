package com.daltedex.literaturemodule.user

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.daltedex.literaturemodule.R

/**
 * The user agreement page (the url in string about_me_user_service_txt).
 */
class UserAgreementActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        PrivacyPolicyActivity.showAgreement(this, "用户协议", getString(R.string.about_me_user_service_txt))
    }
}
