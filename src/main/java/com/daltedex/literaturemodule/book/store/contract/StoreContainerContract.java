/*
 * Defines the MVP contract for the paged store container and its shuffle action. The view's
 * onFetchingData flag separates an initial load from later loads. Paging state must live in the
 * presenter, since the model needs a page number.
 */
package com.daltedex.literaturemodule.book.store.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.literaturemodule.book.store.change.ChangeBookResult2;
import com.daltedex.literaturemodule.data.net.module.store2.StoreResult2;

import io.reactivex.Observable;

public interface StoreContainerContract {

    interface IView extends IViewContract {

        void onFetchingData(boolean isInitData);

        void onFetchStoreSuccess(StoreResult2 result);

        void onFetchStoreFailure();

        void onFetchCasualSuccess(ChangeBookResult2 result);
    }

    interface IPresenter extends IPresenterContract {

        /**
         * Takes no page number, unlike the model's fetchStore(int), so the presenter supplies and
         * advances the page itself.
         */
        void fetchStore();

        void onCasual();
    }

    interface IModel extends IModelContract {

        Observable<StoreResult2> fetchStore(int pageNum);

        Observable<ChangeBookResult2> onCasual();
    }

}
