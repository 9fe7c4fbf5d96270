/*
 * Keeps one process-wide registry of shelf change listeners and relays shelf events to each of
 * them. Adding a book also stores a flag in shared preferences when an account is logged in.
 */
package com.daltedex.literaturemodule.book.shelf

import com.daltedex.dialer.base.account.AccountUtil
import com.daltedex.library.utils.SPUtil
import kotlin.LazyThreadSafetyMode

class ShelfManager private constructor() : IShelfManager {

    companion object {
        private val TAG = ShelfManager::class.java.simpleName
        /**
         * Built on first access under a lock, so all callers share one instance; getInst exposes
         * it to Java as getInstance.
         */
        val inst by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ShelfManager()
        }

        @JvmName("getInstance")
        fun getInst(): ShelfManager = inst
    }

    private val mShelfChangeListener = arrayListOf<ShelfChangeListener>()

    override fun notifyShelfChange() {
        for (listener in mShelfChangeListener) {
            listener.onShelfChange()
        }
    }

    override fun onBookAddShelf(bookId: Long) {
        for (listener in mShelfChangeListener) {
            listener.onBookAddShelf(bookId)
        }
        recordAddBookSelf()
    }

    override fun recordAddBookSelf() {
        if (AccountUtil.isLogged()) {
           SPUtil.inst!!.putBoolean("has_add_book_self", true)
        }
    }

    override fun registerShelfChangeListener(listener: ShelfChangeListener) {
        // A listener registered twice still gets each event only once.
        if (!mShelfChangeListener.contains(listener)) {
            mShelfChangeListener.add(listener)
        }
    }

    override fun unRegisterShelfChangeListener(listener: ShelfChangeListener) {
        mShelfChangeListener.remove(listener)
    }
}
