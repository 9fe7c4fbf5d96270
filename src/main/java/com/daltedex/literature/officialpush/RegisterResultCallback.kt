package com.daltedex.literature.officialpush

import android.util.Log
import com.daltedex.lamech.common.model.SimpleResponse
import retrofit2.b_2
import retrofit2.d
import retrofit2.q

class RegisterResultCallback(private val token: String) : d<SimpleResponse> {

    /**
     * Only the token is logged; the response body is not read and failures are dropped.
     */
    override fun onResponse(call: b_2<SimpleResponse>, response: q<SimpleResponse>) {
        Log.d("Lamech-Push", "onRegisterResult token: " + token)
    }

    override fun onFailure(call: b_2<SimpleResponse>, t: Throwable) {
    }
}
