package com.daltedex.literaturemodule.book.shelf.interstitial

import com.daltedex.dialer.base.pref.PrefUtil

/**
 * Decides whether the shelf shows the interstitial dialog: once per install, the first time the
 * shelf books have loaded.
 */
class InterstitialManger {

    companion object {
        private const val KEY_HAS_SHOW_INTERSTITIAL = "has_show_interstitial"

        fun newInstance(): InterstitialManger {
            return InterstitialManger()
        }
    }

    /**
     * True only on the first call; the answer is recorded at once, so the dialog is not offered
     * again.
     */
    fun showInterstitial(): Boolean {
        if (PrefUtil.getKeyBoolean(KEY_HAS_SHOW_INTERSTITIAL, false)) {
            return false
        }
        PrefUtil.setKey(KEY_HAS_SHOW_INTERSTITIAL, true)
        return true
    }
}
