/*
 * Declares the model, view and presenter roles for ranking books within one category. The int sort
 * given to the presenter is passed to the model's fetch, and the result reaches the view only
 * through a success callback.
 */
package com.daltedex.literaturemodule.book.sort.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResult;

import io.reactivex.Observable;

public interface SortRankContract {
    interface IModel extends IModelContract{
        Observable<FetchRankResult> fetchRankBySort(int sort);
    }

    interface IView extends IViewContract{
        void onFetchSortRankSuccess(FetchRankResult fetchRankResult);
    }

    interface IPresenter extends IPresenterContract{
        void fetchRankBySort(int sort);
    }
}
