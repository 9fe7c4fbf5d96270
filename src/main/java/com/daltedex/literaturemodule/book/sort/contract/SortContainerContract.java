/*
 * Declares the model, view and presenter roles for the category screen. The presenter's
 * fetchBookSort drives the model's Observable of FetchBookSortResult, and the view has only a
 * success callback, with no failure method in the contract.
 */
package com.daltedex.literaturemodule.book.sort.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult;

import io.reactivex.Observable;

public interface SortContainerContract {
    interface IModel extends IModelContract{
        Observable<FetchBookSortResult> fetchBookSort();
    }

    interface IView extends IViewContract{
        void onFetchBookSortSuccess(FetchBookSortResult fetchBookSortResult);
    }

    interface IPresenter extends IPresenterContract{
        void fetchBookSort();
    }
}
