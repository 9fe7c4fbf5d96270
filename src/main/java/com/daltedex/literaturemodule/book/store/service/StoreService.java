package com.daltedex.literaturemodule.book.store.service;

import com.daltedex.library.net.model.BaseHttpResult;
import com.daltedex.literaturemodule.book.store.booklist.BookListResult;
import com.daltedex.literaturemodule.book.store.change.ChangeBookResult2;
import com.daltedex.literaturemodule.data.net.module.choice.ChoiceBean;
import com.daltedex.literaturemodule.data.net.module.hottag.HotTagResult;
import com.daltedex.literaturemodule.data.net.module.store.FetchRankResult;
import com.daltedex.literaturemodule.data.net.module.store2.StoreResult2;

import io.reactivex.q;

import retrofit2.v.e;

/**
 * Book store endpoints. Every call sends the session token as the "_token" query value, and every
 * payload comes wrapped in BaseHttpResult.
 */
public interface StoreService {


    /**
     * 书城首页接口
     */
    @e("/firefly/enter_bookcity_index_v2")
    q<BaseHttpResult<StoreResult2>> fetchStore2(@retrofit2.v.q("_token") String token, @retrofit2.v.q("page_num") int pageNumber, @retrofit2.v.q("page_count") int pageCount);

    /**
     * 换一换接口
     */
    @e("/firefly/enter_bookcity_change")
    q<BaseHttpResult<ChangeBookResult2>> fetchChange2(@retrofit2.v.q("_token") String token);


    /**
     * 精选界面接口
     */
    @e("/firefly/handpick_info_get")
    q<BaseHttpResult<ChoiceBean>> fetchChoice(@retrofit2.v.q("_token") String token);

    /**
     * rank model 拉取榜单接口
     */
    @e("/firefly/get_ranking_books")
    q<BaseHttpResult<FetchRankResult>> fetchRankStore(@retrofit2.v.q("_token") String token, @retrofit2.v.q("gender") int gender);

    /**
     * 获取标签下书籍
     */
    @e("/firefly/get_books_by_tag_id")
    q<BaseHttpResult<HotTagResult>> fetchBooksByTagIds(@retrofit2.v.q("_token") String token, @retrofit2.v.q("tag_id") int tagId);

    /**
     * 获取书单信息
     */
    @e("/firefly/book_list_info_get")
    q<BaseHttpResult<BookListResult>> fetchBookList(@retrofit2.v.q("_token") String token, @retrofit2.v.q("book_list_id") String bookListId);
}
