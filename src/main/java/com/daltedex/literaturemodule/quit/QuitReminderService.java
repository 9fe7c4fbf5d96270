package com.daltedex.literaturemodule.quit;

import com.daltedex.library.net.model.BaseHttpResult;
import com.daltedex.literaturemodule.data.net.module.book.BookResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QuitReminderService {
    /**
     * The book the quit reminder offers, with its chapters.
     */
    @GET("/firefly/enter_bookinfo_index")
    Observable<BaseHttpResult<BookResult>> fetchBook(@Query("_token") String token, @Query("bookId") long bookId);
}
