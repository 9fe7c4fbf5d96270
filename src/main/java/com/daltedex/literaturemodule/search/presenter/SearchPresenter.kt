/*
 * Connects the search view to SearchModel: each method asks the model for an Observable, binds it
 * to the view's lifecycle, moves it from IO to the main thread via RxUtils, and routes the list or
 * the error to the view's callbacks.
 */
package com.daltedex.literaturemodule.search.presenter

import com.daltedex.library.mvp.presenter.BaseMvpPresenter
import com.daltedex.library.utils.rx.RxUtils
import com.daltedex.library.utils.rx.subscribeNet
import com.daltedex.literaturemodule.search.contract.SearchContract
import com.daltedex.literaturemodule.search.model.SearchModel

class SearchPresenter : BaseMvpPresenter<SearchContract.IView, SearchContract.IModel>(), SearchContract.IPresenter {

    override fun registerModel(): Class<out SearchContract.IModel> = SearchModel::class.java

    /**
     * retry does not change the request; it is only handed back to fetchBookFail on error.
     */
    override fun searchBook(keyWord: String, retry: Boolean) {
        getView()?.fetchLoading()
        getModel().searchBook(keyWord)
                .compose(RxUtils.bindToLifecycle(getView()))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx {
                    }
                    onNextEx {
                        // The !! throws if the view is null when the result arrives.
                        getView()!!.fetchBookOK(it)
                    }
                    onCompleteEx { }
                    onErrorEx {
                        getView()!!.fetchBookFail(retry)
                    }
                }
    }

    override fun searchBookHotTag(retry: Boolean, refresh: Boolean) {
        // A refresh skips fetchLoading; both flags are passed back unchanged to fetchHotTagFail on
        // error.
        if (!refresh){
            getView()?.fetchLoading()
        }
        getModel().searchBookHotTag()
                .compose(RxUtils.bindToLifecycle(getView()))
                .compose(RxUtils.schedulerIO2Main())
                .subscribeNet {
                    onSubscribeEx {
                    }
                    onNextEx {
                        getView()!!.fetchHotTagOK(it)
                    }
                    onCompleteEx { }
                    onErrorEx {
                        getView()!!.fetchHotTagFail(retry,refresh)
                    }
                }
    }
}
