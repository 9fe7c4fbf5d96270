/*
 * Bridges a DWebView page and native code in both directions. The page calls the
 * @JavascriptInterface methods to read login state, the stored auth token and a one-time flag, to
 * send stat records as JSON, and to show toasts. The two methods without the annotation go the
 * other way: native code calls them to push events into named page handlers through callHandler.
 * Most annotated methods ignore their obj argument.
 */
package com.daltedex.literaturemodule.vebview

import android.webkit.JavascriptInterface
import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.library.bean.H5RecordBean
import com.daltedex.library.dsbridge.DWebView
import com.daltedex.library.stat.Stat
import com.daltedex.library.utils.SPUtil
import com.daltedex.library.utils.ToastUtil
import com.google.gson.Gson

class DaltedexJsApi(internal var dWebView: DWebView) {

    @JavascriptInterface
    fun isLogin(obj: Any) = AccountUtil.isLogged()

    @JavascriptInterface
    fun setReadFreeDuration(obj: Any){
        ToastUtil.show(obj.toString())
    }

    @JavascriptInterface
    fun setIntegral(obj: Any){
        ToastUtil.show(obj.toString())
    }

    @JavascriptInterface
    fun setRecord(obj: Any){
        try {
            // Takes the string form of obj as JSON, maps it onto H5RecordBean, and passes its
            // path, key and value to Stat.record.
            val fromJson = Gson().fromJson(obj.toString(), H5RecordBean::class.java)
            Stat.record(fromJson.path,fromJson.key,fromJson.value)
        }catch (e:Exception){
            // malformed records from the page are ignored
        }

    }

    @JavascriptInterface
    fun getToken(obj: Any):String{
        ToastUtil.show("getToken")
        return SPUtil.inst.authToken
    }


    /**
     * Returns true only on the first call. The stored flag starts false, is flipped to true, and
     * !false is returned; every later call reads true and returns false.
     */
    @JavascriptInterface
    fun isFirstIntoWelfare(obj: Any): Boolean {
        var isFirstInto = SPUtil.inst.getBoolean("reward_guidance_show", false)
        if (!isFirstInto) {
            SPUtil.inst.putBoolean("reward_guidance_show", true)
        }
        return !isFirstInto
    }



    fun callH5ComletionPermission(taskId:Int,taskType:String){
        // The page handler gets the task id and type as its two arguments, in that order.
        dWebView.callHandler("judgeTaskStatus",arrayOf(taskId,taskType))
    }

    fun onLoginSuccess(state:Int){
        dWebView.callHandler("loginSuccess",arrayOf(state))
    }
}
