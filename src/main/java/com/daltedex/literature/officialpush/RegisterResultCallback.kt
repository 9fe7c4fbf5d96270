/*
 * Retrofit callback for a push-token registration request: any HTTP response only logs the token
 * passed in, and failures are ignored.
 */
package com.daltedex.literature.officialpush

import android.util.Log
import com.daltedex.lamech.common.model.SimpleResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RegisterResultCallback(private val token: String) : Callback<SimpleResponse> {

    override fun onResponse(call: Call<SimpleResponse>, response: Response<SimpleResponse>) {
        Log.d("Lamech-Push", "onRegisterResult token: " + token)
    }

    override fun onFailure(call: Call<SimpleResponse>, t: Throwable) {
    }
}
