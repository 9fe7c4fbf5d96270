package com.daltedex.literaturemodule.reward.interfaces

/**
 * The redeem page's host reloads the exchange rules (after a redeem).
 */
interface IRedeemCallback {
    fun reload()
}
