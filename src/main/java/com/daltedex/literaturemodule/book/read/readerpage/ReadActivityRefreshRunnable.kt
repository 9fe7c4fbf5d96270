/*
 * Ends the pending refresh as successful, then switches refreshing off so the pull gesture cannot
 * start it again.
 */
package com.daltedex.literaturemodule.book.read.readerpage

import com.daltedex.literaturemodule.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

internal class ReadActivityRefreshRunnable(private val myListener: ReadActivityRefreshListener) : Runnable {
    override fun run() {
        myListener.activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
        myListener.activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
    }
}
