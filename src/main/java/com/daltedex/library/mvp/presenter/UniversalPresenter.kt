package com.daltedex.library.mvp.presenter

import com.daltedex.library.mvp.contract.UniversalContract
import com.daltedex.library.mvp.model.UniversalModel

/**
 * Presenter for pages that need no page-specific logic.
 */
class UniversalPresenter : BaseMvpPresenter<UniversalContract.IView, UniversalContract.IModel>(), UniversalContract.IPresenter {

    override fun registerModel(): Class<out UniversalContract.IModel> {
        return UniversalModel::class.java
    }
}
