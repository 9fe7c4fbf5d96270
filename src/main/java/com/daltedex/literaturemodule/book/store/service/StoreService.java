/*
 * Declares the Retrofit endpoints behind the store screens' models. Each is a GET that sends the
 * session token as the _token query parameter. Each returns an RxJava Observable of the payload
 * wrapped in BaseHttpResult, so callers must unwrap that envelope before handing data to a view.
 * The extra parameters map one to one onto the model contracts' arguments.
 */
package com.daltedex.literaturemodule.book.store.service;

import com.daltedex.library.net.model.BaseHttpResult;
import com.daltedex.literaturemodule.book.store.booklist.BookListResult;
import com.daltedex.literaturemodule.book.store.change.ChangeBookResult2;
import com.daltedex.literaturemodule.data.net.module.choice.ChoiceBean;
import com.daltedex.literaturemodule.data.net.module.hottag.HotTagResult;
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResult;
import com.daltedex.literaturemodule.data.net.module.store2.StoreResult2;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * Paths start with a slash, so Retrofit resolves them against the host root and drops any path on
 * the configured base URL.
 */
public interface StoreService {


    /**
     * 书城首页接口
     */
    @GET("/firefly/enter_bookcity_index_v2")
    Observable<BaseHttpResult<StoreResult2>> fetchStore2(@retrofit2.http.Query("_token") String token, @retrofit2.http.Query("page_num") int pageNumber, @retrofit2.http.Query("page_count") int pageCount);

    /**
     * 换一换接口
     */
    @GET("/firefly/enter_bookcity_change")
    Observable<BaseHttpResult<ChangeBookResult2>> fetchChange2(@retrofit2.http.Query("_token") String token);


    /**
     * 精选界面接口
     */
    @GET("/firefly/handpick_info_get")
    Observable<BaseHttpResult<ChoiceBean>> fetchChoice(@retrofit2.http.Query("_token") String token);

    /**
     * rank model 拉取榜单接口
     */
    @GET("/firefly/get_ranking_books")
    Observable<BaseHttpResult<FetchRankResult>> fetchRankStore(@retrofit2.http.Query("_token") String token, @retrofit2.http.Query("gender") int gender);

    /**
     * 获取标签下书籍
     */
    @GET("/firefly/get_books_by_tag_id")
    Observable<BaseHttpResult<HotTagResult>> fetchBooksByTagIds(@retrofit2.http.Query("_token") String token, @retrofit2.http.Query("tag_id") int tagId);

    /**
     * 获取书单信息
     */
    @GET("/firefly/book_list_info_get")
    Observable<BaseHttpResult<BookListResult>> fetchBookList(@retrofit2.http.Query("_token") String token, @retrofit2.http.Query("book_list_id") String bookListId);
}
