/*
 * Declares the book-side Retrofit GET endpoints, each returning an RxJava Observable that emits
 * one parsed reply per subscription. Every call takes a _token query parameter first; the others
 * add book ids, device ids, gender, scene or channel values as query parameters. Replies come in
 * three wrapper styles: BaseHttpResult, BaseResponse, or a response class of the endpoint's own.
 */
package com.daltedex.literaturemodule.data.net.service;

import com.daltedex.library.net.model.BaseHttpResult;
import com.daltedex.literaturemodule.book.random.RandomBookResponse;
import com.daltedex.literaturemodule.data.net.module.BaseResponse;
import com.daltedex.literaturemodule.data.net.module.book.BookResponse;
import com.daltedex.literaturemodule.data.net.module.book.ChapterResponse;
import com.daltedex.literaturemodule.data.net.module.book.LaunchBookBean;
import com.daltedex.literaturemodule.data.net.module.book.QuitBookDetailBean;
import com.daltedex.literaturemodule.data.net.module.book.ShelfBooksResult;
import com.daltedex.literaturemodule.data.net.module.config.ConfigResult;
import com.daltedex.literaturemodule.data.net.module.retain.ReadRetainResponse;
import com.daltedex.literaturemodule.data.net.module.shelfcache.ShelfCacheResult;
import com.daltedex.literaturemodule.data.net.module.trumpet.TrumpetResult;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface BookService {

    /**
     * Unlike the other paths, this one has no leading slash, so Retrofit resolves it against the
     * base URL's path rather than the host root. Each element of scenes is sent as a separate
     * repeated scenes parameter.
     */
    @GET("firefly/app/cfg")
    public Observable<BaseHttpResult<ConfigResult>> fetchAppConfig(
            @retrofit2.http.Query("_token")     String     token,
            @retrofit2.http.Query("scenes")     String[]   scenes
    );

    /**
     * bookId goes into the query as decimal text, for example bookId=123.
     */
    @GET("/firefly/enter_bookinfo_index")
    public Observable<BookResponse> fetchBook(
            @retrofit2.http.Query("_token") String token,
            @retrofit2.http.Query("bookId") long bookId
    );

    /**
     * All four arguments go into the query string; chapterCount is an int while the two ids are
     * longs.
     */
    @GET("/firefly/get_content_by_chapterId")
    public Observable<ChapterResponse> fetchChapter(
        @retrofit2.http.Query("_token") String token,
        @retrofit2.http.Query("bookId") long bookId,
        @retrofit2.http.Query("chapterId") long chapterId,
        @retrofit2.http.Query("chapterCount") int chapterCount
    );

    @GET("/firefly/single_material")
    public Observable<BaseResponse<LaunchBookBean>> fetchLaunchBook(
            @retrofit2.http.Query("_token") String token,
            @retrofit2.http.Query("mac") String mac,
            @retrofit2.http.Query("imei") String imei
    );

    @GET("/firefly/get_random_recommended_book")
    public Observable<RandomBookResponse> fetchRandomBook(
            @retrofit2.http.Query("_token") String token
    );

    @GET("/firefly/get_recommended_books")
    public Observable<ReadRetainResponse> fetchReadRetainBook(
            @retrofit2.http.Query("_token") String token,
            @retrofit2.http.Query("scene") String scene,
            @retrofit2.http.Query("gender") String gender
    );

    @GET("/firefly/retain_user_popup")
    public Observable<BaseResponse<QuitBookDetailBean>> fetchRetainBook(
            @retrofit2.http.Query("_token") String token
    );

    /**
     * If any of these five arguments is null, Retrofit leaves that parameter out of the URL
     * instead of sending it empty.
     */
    @GET("/firefly/bookrack_default_book_v2/get")
    public Observable<BaseHttpResult<ShelfBooksResult>> fetchShelfBooks(
            @retrofit2.http.Query("_token") String token,
            @retrofit2.http.Query("real_channel_code") String channelCode,
            @retrofit2.http.Query("mac") String mac,
            @retrofit2.http.Query("imei") String imei,
            @retrofit2.http.Query("gender") String gender
    );

    /**
     * cacheRemoveIds is a single string that Retrofit URL-encodes, so a caller must join several
     * ids into it before the call.
     */
    @GET("/firefly/bookrack_cache_book_remove")
    public Observable<BaseHttpResult<ShelfCacheResult>> fetchShelfBooksRemoveCache(
            @retrofit2.http.Query("_token") String token,
            @retrofit2.http.Query("book_id_list") String cacheRemoveIds
    );

    /**
     * The reply is parsed into BaseHttpResult<TrumpetResult>, and its payload lists TrumpetBean
     * entries.
     */
    @GET("/firefly/get_trumpet_info")
    public Observable<BaseHttpResult<TrumpetResult>> fetchTrumpet(
            @retrofit2.http.Query("_token") String token
    );

}
