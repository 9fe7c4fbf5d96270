/*
 * Defines the MVP contract for listing books under one tag: the presenter forwards an int tag id
 * to the model's Observable and passes the view either the HotTagResult or a failure.
 */
package com.daltedex.literaturemodule.book.store.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.literaturemodule.data.net.module.hottag.HotTagResult;

import io.reactivex.Observable;

public interface HotTagContract {


    interface IView extends IViewContract {

        void onFetchSuccess(HotTagResult hotTagResult);

        void onFetchFailure();
    }

    interface IPresenter extends IPresenterContract {

        void fetchBooksByTagIds(int tagId);
    }

    interface IModel extends IModelContract {

        Observable<HotTagResult> fetchBooksByTagIds(int tagId);
    }
}
