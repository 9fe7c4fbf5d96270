package com.daltedex.literaturemodule

/**
 * Told which main tab to show; see MainTabHelper for the tab values.
 */
interface IMainCallback {

    fun onSelectTab(tab: Int)
}
