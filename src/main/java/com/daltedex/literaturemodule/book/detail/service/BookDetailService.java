/*
 * Retrofit declarations for the book detail screen's two GET requests, both sending the token as
 * the _token query parameter and returning an RxJava Observable of a BaseHttpResult-wrapped body.
 */
package com.daltedex.literaturemodule.book.detail.service;

import com.daltedex.library.net.model.BaseHttpResult;
import com.daltedex.literaturemodule.book.store.change.ChangeBookResult;
import com.daltedex.literaturemodule.data.net.module.book.BookResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface BookDetailService {
    /**
     * Adds the numeric book id as the bookId query parameter.
     */
    @GET("/firefly/enter_bookinfo_index")
    Observable<BaseHttpResult<BookResult>> fetchBook(
            @retrofit2.http.Query("_token") String token,
            @retrofit2.http.Query("bookId") long bookId
    );


    /**
     * Takes only the token and returns a ChangeBookResult.
     */
    @GET("/firefly/enter_bookcity_change")
    Observable<BaseHttpResult<ChangeBookResult>> fetchChange(
            @retrofit2.http.Query("_token") String token
    );
}
