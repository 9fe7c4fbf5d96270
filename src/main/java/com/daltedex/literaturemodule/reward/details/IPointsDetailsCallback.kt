package com.daltedex.literaturemodule.reward.details

import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * The points details list asks its host for the next page.
 */
interface IPointsDetailsCallback {
    fun loadMore(refreshLayout: RefreshLayout)
}
