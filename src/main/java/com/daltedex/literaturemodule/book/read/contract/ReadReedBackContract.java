/*
 * Defines the MVP contract for sending reading-page feedback. The model posts a ReadFeedback and
 * returns Observable<Empty>, so only success or error matters. The presenter starts the send and
 * the view gets one of two result callbacks.
 */
package com.daltedex.literaturemodule.book.read.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.library.net.model.Empty;
import com.daltedex.literaturemodule.data.net.module.readfeedback.ReadFeedback;

import io.reactivex.Observable;

public interface ReadReedBackContract {

    interface IModel extends IModelContract {
        Observable<Empty> readPageFeedback(ReadFeedback readFeedback);
    }

    interface IView extends IViewContract {

        void onReadPageFeedbackSuccess();

        void onReadPageFeedbackFailed();
    }

    interface IPresenter extends IPresenterContract {
        void readPageFeedback(ReadFeedback readFeedback);
    }
}
