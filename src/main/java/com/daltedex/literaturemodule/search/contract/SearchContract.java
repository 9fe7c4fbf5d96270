/*
 * Defines the MVP contract for book search and hot-tag suggestions. The view asks the presenter to
 * search, the presenter gets Observables from the model, and the results or failures come back
 * through the view's callbacks.
 */
package com.daltedex.literaturemodule.search.contract;

import com.daltedex.library.mvp.contract.IModelContract;
import com.daltedex.library.mvp.contract.IPresenterContract;
import com.daltedex.library.mvp.contract.IViewContract;
import com.daltedex.literaturemodule.data.net.module.search.SearchHotTagResult;
import com.daltedex.literaturemodule.data.net.module.search.SearchResult;

import io.reactivex.Observable;

import java.util.List;

public interface SearchContract {

    /**
     * Callbacks the presenter uses to report loading, results and failures; the boolean flags tell
     * the view whether to show a toast.
     */
    interface IView extends IViewContract {

        void fetchLoading();

        void fetchBookOK(List<? extends SearchResult> list);

        void fetchBookFail(boolean isShowToast);

        void fetchHotTagOK(List<? extends SearchHotTagResult> list);

        void fetchHotTagFail(boolean fromLocal, boolean isShowToast);
    }

    /**
     * The flags select the data source: local, remote, or both for hot tags.
     */
    interface IPresenter extends IPresenterContract {
        void searchBook(String text, boolean fromLocal);

        void searchBookHotTag(boolean fromLocal, boolean fromRemote);
    }

    /**
     * The model returns plain lists, without the BaseHttpResult wrapper.
     */
    interface IModel extends IModelContract {
        Observable<List<SearchResult>> searchBook(String text);

        Observable<List<SearchHotTagResult>> searchBookHotTag();
    }
}
