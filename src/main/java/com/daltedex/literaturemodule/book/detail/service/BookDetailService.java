package com.daltedex.literaturemodule.book.detail.service;

import com.daltedex.library.net.model.BaseHttpResult;
import com.daltedex.literaturemodule.book.store.change.ChangeBookResult;
import com.daltedex.literaturemodule.data.net.module.book.BookResult;

import io.reactivex.q;

import retrofit2.v.e;

public interface BookDetailService {
    /**
     * Every call passes the token as the _token query parameter and gets its payload wrapped in
     * BaseHttpResult.
     */
    @e("/firefly/enter_bookinfo_index")
    q<BaseHttpResult<BookResult>> fetchBook(
            @retrofit2.v.q("_token") String token,
            @retrofit2.v.q("bookId") long bookId
    );


    @e("/firefly/enter_bookcity_change")
    q<BaseHttpResult<ChangeBookResult>> fetchChange(
            @retrofit2.v.q("_token") String token
    );
}
