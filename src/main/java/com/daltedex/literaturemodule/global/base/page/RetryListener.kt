package com.daltedex.literaturemodule.global.base.page

/*********************************
 * Description 错误页点击重试的回调
 *********************************/
interface RetryListener {

    fun retry()
}
