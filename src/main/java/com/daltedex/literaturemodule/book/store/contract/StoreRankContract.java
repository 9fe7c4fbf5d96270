/*
 * Defines the MVP contract for the ranking store screen: the view asks the presenter with no
 * arguments, and the presenter supplies the sex value that the model's query needs.
 */
package com.daltedex.literaturemodule.book.store.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResult;

import io.reactivex.Observable;

public interface StoreRankContract {

    interface IView extends IViewContract {

        void onFetchRankStoreSuccess(FetchRankResult result);

        void onFetchRankStoreFailure();
    }

    interface IPresenter extends IPresenterContract {

        void fetchRankStore();
    }

    interface IModel extends IModelContract {

        /**
         * The sex argument is the caller's choice; the presenter's fetchRankStore has no
         * parameter, so it must hold or look up this value.
         */
        Observable<FetchRankResult> fetchRankStore(int sex);
    }
}
