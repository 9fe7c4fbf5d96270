package com.daltedex.literaturemodule.reward.interfaces

/**
 * Told when a reward video was watched to the end.
 */
interface IVideoAdCallback {
    fun onVideoComplete()
}
