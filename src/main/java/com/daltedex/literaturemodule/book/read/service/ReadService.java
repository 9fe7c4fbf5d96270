/*
 * Declares the Retrofit endpoints for the reading page. Each call returns an RxJava Observable
 * that wraps a BaseHttpResult, and each sends the token as the _token query parameter.
 */
package com.daltedex.literaturemodule.book.read.service;

import com.daltedex.library.net.model.BaseHttpResult;
import com.daltedex.library.net.model.Empty;
import com.daltedex.literaturemodule.data.net.module.book.BookResult;
import com.daltedex.literaturemodule.data.net.module.readfeedback.ReadFeedback;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * readPageFeedback sends the ReadFeedback object as the request body and gets Empty on success.
 * fetchSimilarBook sends the long book id under the query key bookName and gets a BookResult back.
 */
public interface ReadService {
    /**
     * 阅读页小说反馈接口
     */
    @POST("/firefly/book_read_page_appeal")
    Observable<BaseHttpResult<Empty>> readPageFeedback(@Query("_token") String token,
                                                       @Body ReadFeedback readFeedback);


    /**
     * 阅读页相似书籍接口
     *
     * @param token _token
     * @return data
     */
    @GET("/firefly/similar_books")
    Observable<BaseHttpResult<BookResult>> fetchSimilarBook(@Query("_token") String token, @Query("bookName") long
            bookId);
}
