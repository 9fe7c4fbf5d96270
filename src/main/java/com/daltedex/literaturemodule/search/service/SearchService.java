/*
 * Declares two Retrofit GET calls on the same search endpoint, one for book results and one for
 * hot tags.
 */
package com.daltedex.literaturemodule.search.service;

import com.daltedex.library.net.model.BaseHttpResult;
import com.daltedex.literaturemodule.data.net.module.search.SearchHotTagResult;
import com.daltedex.literaturemodule.data.net.module.search.SearchResult;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {

    @GET("/firefly/search_book")
    Observable<BaseHttpResult<List<SearchResult>>>
    searchBook(@Query("_token") String token, @Query("action") String action, @Query("search_keyword") String keyword);

    /**
     * Same path as searchBook; the two differ only in the action value the caller passes and in
     * the element type parsed from the response.
     */
    @GET("/firefly/search_book")
    Observable<BaseHttpResult<List<SearchHotTagResult>>>
    searchBookHotTag(@Query("_token") String token, @Query("action") String action, @Query("search_keyword") String keyword);
}
