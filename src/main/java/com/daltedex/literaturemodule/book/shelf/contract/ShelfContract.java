/*
 * Declares the model, view and presenter roles for the shelf screen. The presenter loads shelf
 * books, requests cache removal and a trumpet payload through the model's Observables, and reports
 * back through the view's loading, success and failure callbacks.
 */
package com.daltedex.literaturemodule.book.shelf.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.literaturemodule.book.shelf.callback.IRemoveCacheCallback;
import com.daltedex.literaturemodule.data.db.entity.Book;
import com.daltedex.literaturemodule.data.net.module.book.ShelfBooksResult;
import com.daltedex.literaturemodule.data.net.module.shelfcache.ShelfCacheResult;
import com.daltedex.literaturemodule.data.net.module.trumpet.TrumpetResult;

import io.reactivex.Observable;

import java.util.List;

public interface ShelfContract {
    interface IModel extends IModelContract {
        Observable<ShelfBooksResult> fetchShelfBooksFromNet();

        /**
         * Takes the request as a JSON string, whereas the presenter-level fetchRemoveCache takes
         * the books and a callback.
         */
        Observable<ShelfCacheResult> fetchRemoveCache(String json);

        Observable<TrumpetResult> fetchTrumpet();
    }

    interface IView extends IViewContract {

        void onGetShelfBooksOK(List<Book> books);

        void onGetShelfBooksLoading();

        void onGetShelfBooksFail();


    }

    interface IPresenter extends IPresenterContract {
        void loadShelfBooks();

        void removeCacheAndLoadBooksFromDB(List<Long> bookids, IRemoveCacheCallback callback);

        void fetchRemoveCache(List<Book> books,  IRemoveCacheCallback callback);

        void fetchTrumpet();

        void loadSerializedBookInfo(List<Book> books);
    }

}
