/*
 * Defines the MVP contract for fetching one book by id. The model returns an Observable of
 * BookResult, the presenter's getBook starts the load, and the view receives either a list of
 * BookDetailBean or a failure callback.
 */
package com.daltedex.literaturemodule.book.read.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.daltedex.literaturemodule.data.net.module.book.BookResult;

import io.reactivex.Observable;

import java.util.List;

public interface ReadFinishContract {

    interface IModel extends IModelContract {
        Observable<BookResult> getBook(long bookId);
    }

    interface IView extends IViewContract {

        /**
         * The wildcard lets a list of any BookDetailBean subtype be passed in.
         */
        void onGetBookSuccess(List<? extends BookDetailBean> book);

        void onGetBookFailed();
    }

    interface IPresenter extends IPresenterContract {
        void getBook(long bookId);
    }
}
