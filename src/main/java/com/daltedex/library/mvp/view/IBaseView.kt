package com.daltedex.library.mvp.view

import com.daltedex.library.mvp.contract.IPresenterContract

/**
 * A view names its presenter class; the MVP base classes create the presenter from it.
 */
interface IBaseView<out P : IPresenterContract> {

    fun registerPresenter(): Class<out P>?
}
