/*
 * Serves as a base presenter that holds a view and a model. register must run before onCreate or
 * either getter: it casts the view and creates the model from the class returned by registerModel.
 * onDestroy clears both references, so later getter calls throw.
 */
package com.daltedex.library.mvp.presenter

import com.daltedex.library.mvp.contract.IModelContract
import com.daltedex.library.mvp.contract.IPresenterContract
import com.daltedex.library.mvp.contract.IViewContract

/**
 * des: BaseMvpPresenter
 */
abstract class BaseMvpPresenter<V : IViewContract, M : IModelContract> : IBasePresenter<V, M>, IPresenterContract {

    private var mView: V? = null
    private var mModel: M? = null

    override fun getModel(): M {
        // This throws NullPointerException before register runs or after onDestroy.
        return mModel!!
    }

    override fun getView(): V {
        return mView!!
    }

    override fun onCreate() {
        mModel!!.onCreate()
    }

    override fun onPause() {

    }

    override fun onResume() {

    }

    override fun onStart() {

    }

    override fun onStop() {

    }

    override fun onDestroy() {
        mView = null
        mModel?.onDestroy()
        mModel = null
    }

    override fun register(mvpView: IViewContract) {
        // Because of generic erasure, this unchecked cast does not check V here. A wrong view type
        // fails later, where it is used.
        mView = mvpView as V
        // Reflective newInstance needs the model class to have an accessible no-argument
        // constructor.
        mModel = registerModel().newInstance() as M
    }
}
