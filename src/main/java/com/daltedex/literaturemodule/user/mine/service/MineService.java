/*
 * Retrofit interface for the user-area HTTP endpoints. Every method sends the session token as the
 * _token query parameter and returns an RxJava Observable of BaseHttpResult wrapping the payload
 * type. With Retrofit's RxJava adapter the request is made only when the Observable is subscribed.
 */
package com.daltedex.literaturemodule.user.mine.service;

import com.daltedex.library.net.model.BaseHttpResult;
import com.daltedex.library.net.model.Empty;
import com.daltedex.literaturemodule.book.read.UploadResult;
import com.daltedex.literaturemodule.data.net.module.account.UserInfoResult;
import com.daltedex.literaturemodule.data.net.module.record.ReadRecordResult;
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MineService {

    /**
     * Both values go in the query string; no_login_user_id is sent as well as the token.
     */
    @GET("/firefly/handle_user_info")
    Observable<BaseHttpResult<UserInfoResult>> fetchUserInfo(@Query("_token") String token, @Query("no_login_user_id") String noLoginUserId);

    @GET("/firefly/read_record/get")
    Observable<BaseHttpResult<ReadRecordResult>> fetchReadRecord(@Query("_token") String token);

    /**
     * Shares the same path and method as removeSingleReadRecord; the only difference in the
     * request is that no bookId parameter is sent.
     */
    @POST("/firefly/read_record/del")
    Observable<BaseHttpResult<ReadRecordResult>> removeAllReadRecord(@Query("_token") String token);

    /**
     * Adds bookId as a query parameter to the same delete path, narrowing it to one book.
     */
    @POST("/firefly/read_record/del")
    Observable<BaseHttpResult<ReadRecordResult>> removeSingleReadRecord(@Query("_token") String token, @Query("bookId") long bookId);

    /**
     * The record data travels as a raw RequestBody, so the caller builds and encodes the body;
     * only the token goes in the query.
     */
    @POST("/firefly/read_record/upload")
    Observable<BaseHttpResult<UploadResult>> uploadReadRecord(@Query("_token") String token, @Body RequestBody body);

    //用户上传的书籍信息
    @POST("/firefly/user_upload_book_record")
    Observable<BaseHttpResult<Empty>> uploadBook(@Query("_token") String token, @Query("bookName") String bookName);

    @GET("/firefly/get_completed_classification")
    Observable<BaseHttpResult<FetchBookSortResult>> fetchBookSort(@Query("_token") String token);

    //用户上传的用户兴趣
    @GET("/firefly/user_read_like")
    Observable<BaseHttpResult<Empty>> uploadReadReadInterest(@Query("_token") String token, @Query("action") String action, @Query("b_class_id") String bClassId);
}
