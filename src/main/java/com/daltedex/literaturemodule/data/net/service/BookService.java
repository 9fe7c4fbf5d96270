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

import io.reactivex.q;

import retrofit2.v.e;

/**
 * Every call takes the session token first, sent under the key _token.
 */
public interface BookService {

    /**
     * Unlike the other paths here, this one has no leading slash, so it resolves against the base
     * URL's path rather than the host root.
     */
    @e("firefly/app/cfg")
    public q<BaseHttpResult<ConfigResult>> fetchAppConfig(
            @retrofit2.v.q("_token")     String     token,
            @retrofit2.v.q("scenes")     String[]   scenes
    );

    @e("/firefly/enter_bookinfo_index")
    public q<BookResponse> fetchBook(
            @retrofit2.v.q("_token") String token,
            @retrofit2.v.q("bookId") long bookId
    );

    @e("/firefly/get_content_by_chapterId")
    public q<ChapterResponse> fetchChapter(
        @retrofit2.v.q("_token") String token,
        @retrofit2.v.q("bookId") long bookId,
        @retrofit2.v.q("chapterId") long chapterId,
        @retrofit2.v.q("chapterCount") int chapterCount
    );

    /**
     * Wrapped in BaseResponse, not BaseHttpResult like the config and shelf calls, so unwrap it
     * accordingly.
     */
    @e("/firefly/single_material")
    public q<BaseResponse<LaunchBookBean>> fetchLaunchBook(
            @retrofit2.v.q("_token") String token,
            @retrofit2.v.q("mac") String mac,
            @retrofit2.v.q("imei") String imei
    );

    @e("/firefly/get_random_recommended_book")
    public q<RandomBookResponse> fetchRandomBook(
            @retrofit2.v.q("_token") String token
    );

    @e("/firefly/get_recommended_books")
    public q<ReadRetainResponse> fetchReadRetainBook(
            @retrofit2.v.q("_token") String token,
            @retrofit2.v.q("scene") String scene,
            @retrofit2.v.q("gender") String gender
    );

    @e("/firefly/retain_user_popup")
    public q<BaseResponse<QuitBookDetailBean>> fetchRetainBook(
            @retrofit2.v.q("_token") String token
    );

    /**
     * Sends the same mac and imei pair as fetchLaunchBook, plus gender.
     */
    @e("/firefly/bookrack_default_book_v2/get")
    public q<BaseHttpResult<ShelfBooksResult>> fetchShelfBooks(
            @retrofit2.v.q("_token") String token,
            @retrofit2.v.q("real_channel_code") String channelCode,
            @retrofit2.v.q("mac") String mac,
            @retrofit2.v.q("imei") String imei,
            @retrofit2.v.q("gender") String gender
    );

    @e("/firefly/bookrack_cache_book_remove")
    public q<BaseHttpResult<ShelfCacheResult>> fetchShelfBooksRemoveCache(
            @retrofit2.v.q("_token") String token,
            @retrofit2.v.q("book_id_list") String cacheRemoveIds
    );

    @e("/firefly/get_trumpet_info")
    public q<BaseHttpResult<TrumpetResult>> fetchTrumpet(
            @retrofit2.v.q("_token") String token
    );

}
