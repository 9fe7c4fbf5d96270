/*
 * Defines the MVP contract for the featured screen: the presenter's no-argument fetch goes to a
 * model Observable of ChoiceBean, and the view gets the bean or a failure callback.
 */
package com.daltedex.literaturemodule.book.store.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.literaturemodule.data.net.module.choice.ChoiceBean;

import io.reactivex.Observable;

public interface ChoiceContract {
    interface IView extends IViewContract {

        void onFetchChoiceSuccess(ChoiceBean result);

        void fetchFail();

    }

    interface IPresenter extends IPresenterContract {
        void fetchChoice();
    }

    interface IModel extends IModelContract {
        Observable<ChoiceBean> fetchChoice();
    }
}
