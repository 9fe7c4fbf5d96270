/*
 * Holds one process-wide ICallback, set by initManager, that supplies control values by key;
 * reading it before initManager throws.
 */
package com.daltedex.literaturemodule.global

object LiteratureManager {

    lateinit var mICallback :ICallback

    fun initManager(callBack: ICallback) {
        mICallback = callBack
    }

    interface ICallback {
        /**
         * 根据 key 返回对应的控制值
         */
        fun getControllerValue(key: String): String

    }

}
