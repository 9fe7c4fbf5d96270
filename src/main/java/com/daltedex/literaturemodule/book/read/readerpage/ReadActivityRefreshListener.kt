package com.daltedex.literaturemodule.book.read.readerpage

import android.os.Handler

import com.scwang.smartrefresh.layout.a.i
import com.scwang.smartrefresh.layout.b.d

internal class ReadActivityRefreshListener(val activity: ReadActivity) : d {
    override fun onRefresh(refreshlayout: i) {
        // Handler() binds to the calling thread's Looper, so the 300 ms delay runs on that thread.
        Handler().postDelayed(ReadActivityRefreshRunnable(this), 300)
    }
}
