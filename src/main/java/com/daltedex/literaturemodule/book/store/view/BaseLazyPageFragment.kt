package com.daltedex.literaturemodule.book.store.view

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.View

/**
 * A pager page that fills itself only when it is first shown: fetchData runs once per view, as
 * soon as the view exists and the page is visible to the user.
 */
abstract class BaseLazyPageFragment : Fragment() {

    private var mIsViewCreated = false

    private var mIsDataFetched = false

    abstract fun fetchData()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mIsViewCreated = true
        fetchDataIfVisible()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        fetchDataIfVisible()
    }

    /**
     * A new view is empty again, so it is filled again when shown.
     */
    override fun onDestroyView() {
        mIsViewCreated = false
        mIsDataFetched = false
        super.onDestroyView()
    }

    private fun fetchDataIfVisible() {
        if (mIsViewCreated && userVisibleHint && !mIsDataFetched) {
            mIsDataFetched = true
            fetchData()
        }
    }
}
