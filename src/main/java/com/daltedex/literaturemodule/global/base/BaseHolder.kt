/*
 * RecyclerView view holder base whose bind overloads take an item plus zero to three untyped
 * extras; every bind and the detach and recycle hooks do nothing unless a subclass overrides them.
 */
package com.daltedex.literaturemodule.global.base

import android.support.v7.widget.RecyclerView
import android.view.View

open class BaseHolder<T> : RecyclerView.ViewHolder {

    protected val TAG: String = this::class.java.simpleName

    constructor(itemView: View) : super(itemView)

    open fun bind(item: T) {

    }

    open fun bind(item: T, any: Any) {

    }

    open fun bind(item: T, any0: Any, any1: Any) {

    }

    open fun bind(item: T, any0: Any, any1: Any, any2: Any) {

    }

    open fun onDetachedFromRecyclerView() {

    }


    open fun onViewRecycled() {

    }
}
