/*
 * Answers a pull-to-refresh on the reading screen by posting a runnable that ends the refresh 300
 * ms later.
 */
package com.daltedex.literaturemodule.book.read.readerpage

import android.os.Handler

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

internal class ReadActivityRefreshListener(val activity: ReadActivity) : OnRefreshListener {
    override fun onRefresh(refreshlayout: RefreshLayout) {
        Handler().postDelayed(ReadActivityRefreshRunnable(this), 300)
    }
}
