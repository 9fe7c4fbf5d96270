/*
 * MVP contract for the book detail screen: the presenter calls the model's RxJava streams and
 * reports results to the view through its callbacks.
 */
package com.daltedex.literaturemodule.book.detail.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.literaturemodule.book.detail.BookDetailEntrance;
import com.daltedex.literaturemodule.book.store.change.ChangeBookResult;
import com.daltedex.literaturemodule.data.net.module.book.BookResult;
import com.daltedex.literaturemodule.global.DataWrapper;

import io.reactivex.Observable;

import java.util.List;

public interface BookDetailContract {


    interface IModel extends IModelContract {
        /**
         * Loads one book by its id.
         */
        Observable<BookResult> fetchBookDetail(long bookId);

        Observable<ChangeBookResult> fetchRecommendChangeBooks();
    }

    interface IView extends IViewContract {
        void fetchingBookDetail();

        void onFetchBookDetailSuccess(BookResult result);

        void onFetchBookDetailFailure();

        /**
         * Reports whether adding the book to the shelf succeeded.
         */
        void onAddShelfResult(boolean success);

        void showSnack(String msg);

        void onFetchRecommendChangeBooksSuccess(List<DataWrapper> books);
    }

    /**
     * fetchBookDetail takes no id, unlike the model method, so the presenter must already hold the
     * book; setBookDetailEntrance is the only way shown here to give it one.
     */
    interface IPresenter extends IPresenterContract {

        void setBookDetailEntrance(BookDetailEntrance entrance);

        void addShelf();

        void fetchBookDetail();

        void fetchRecommendChangeBooks();
    }
}
