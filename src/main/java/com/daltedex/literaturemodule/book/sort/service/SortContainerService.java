/*
 * Retrofit endpoint definitions for category data. Each GET sends the session token as the _token
 * query parameter and returns its payload wrapped in BaseHttpResult as an RxJava Observable.
 */
package com.daltedex.literaturemodule.book.sort.service;

import com.daltedex.library.net.model.BaseHttpResult;
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult;
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface SortContainerService {
    @GET("/firefly/get_completed_classification")
    Observable<BaseHttpResult<FetchBookSortResult>> fetchBookSort(
            @retrofit2.http.Query("_token") String token
    )
            ;

    /**
     * sortId is sent under the query name classificationId.
     */
    @GET("/firefly/get_books_by_classificationId")
    Observable<BaseHttpResult<FetchRankResult>> fetchRankBySort(
            @retrofit2.http.Query("_token") String token ,
            @retrofit2.http.Query("classificationId") int sortId
    )
            ;
}
