package com.daltedex.library.mvp.contract;

/**
 * Contract for pages that need no page-specific presenter or model.
 */
public interface UniversalContract {

    interface IModel extends IModelContract {
    }

    interface IView extends IViewContract {
    }

    interface IPresenter extends IPresenterContract {
    }
}
