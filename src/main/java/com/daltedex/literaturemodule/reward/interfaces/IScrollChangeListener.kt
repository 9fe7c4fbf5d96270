package com.daltedex.literaturemodule.reward.interfaces

interface IScrollChangeListener {
    fun onScrollChange(scrollY: Int)
}
