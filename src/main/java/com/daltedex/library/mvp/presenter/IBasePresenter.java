package com.daltedex.library.mvp.presenter;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IViewContract;

/**
 * A presenter names its model class; register creates the model from it.
 */
public interface IBasePresenter<V extends IViewContract, M extends IModelContract> {

    Class<? extends M> registerModel();

    M getModel();

    V getView();
}
