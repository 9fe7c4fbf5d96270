/*
 * Declares the model, view and presenter roles for reading interests. The presenter's two calls
 * line up with the model's two Observables, and the view gets a success and a failure callback for
 * each, plus fetchingReadInterest.
 */
package com.daltedex.literaturemodule.user.mine.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.library.net.model.Empty;
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult;

import io.reactivex.Observable;

public interface ReadInterestContract {
    interface IModel extends IModelContract {
        Observable<Empty> uploadReadInterest(String id);

        Observable<FetchBookSortResult> fetchReadInterest();
    }

    interface IView extends IViewContract {
        void uploadReadInterestSuccess();

        void uploadReadInterestFailure();

        /**
         * Only this success callback carries data; neither failure callback receives any error
         * detail, so a view can only react to the fact of failure.
         */
        void onFetchReadInterestSuccess(FetchBookSortResult result);

        void onFetchReadInterestFailure();

        void fetchingReadInterest();

    }

    interface IPresenter extends IPresenterContract {
        void uploadReadInterest(String classId);

        void fetchReadInterest();
    }
}
