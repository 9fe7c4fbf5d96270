package com.daltedex.literaturemodule.book.sort.service;

import com.daltedex.library.net.model.BaseHttpResult;
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult;
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResult;

import io.reactivex.q;

import retrofit2.v.e;

public interface SortContainerService {
    /**
     * Every call sends the token under the name _token.
     */
    @e("/firefly/get_completed_classification")
    q<BaseHttpResult<FetchBookSortResult>> fetchBookSort(
            @retrofit2.v.q("_token") String token
    )
            ;

    /**
     * The sortId argument goes out under the name classificationId.
     */
    @e("/firefly/get_books_by_classificationId")
    q<BaseHttpResult<FetchRankResult>> fetchRankBySort(
            @retrofit2.v.q("_token") String token ,
            @retrofit2.v.q("classificationId") int sortId
    )
            ;
}
