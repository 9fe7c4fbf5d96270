package com.daltedex.literaturemodule.user.mine.service;

import com.daltedex.library.net.model.BaseHttpResult;
import com.daltedex.library.net.model.Empty;
import com.daltedex.literaturemodule.book.read.UploadResult;
import com.daltedex.literaturemodule.data.net.module.account.UserInfoResult;
import com.daltedex.literaturemodule.data.net.module.record.ReadRecordResult;
import com.daltedex.literaturemodule.data.net.module.sort.FetchBookSortResult;

import io.reactivex.q;

import okhttp3.a0;

import retrofit2.v.a_2;
import retrofit2.v.e;
import retrofit2.v.l;

public interface MineService {

    /**
     * Every endpoint passes the session token as the _token query parameter rather than in a
     * header.
     */
    @e("/firefly/handle_user_info")
    q<BaseHttpResult<UserInfoResult>> fetchUserInfo(@retrofit2.v.q("_token") String token, @retrofit2.v.q("no_login_user_id") String noLoginUserId);

    @e("/firefly/read_record/get")
    q<BaseHttpResult<ReadRecordResult>> fetchReadRecord(@retrofit2.v.q("_token") String token);

    /**
     * This shares its path with removeSingleReadRecord. The two calls differ only in whether a
     * bookId query parameter is sent.
     */
    @l("/firefly/read_record/del")
    q<BaseHttpResult<ReadRecordResult>> removeAllReadRecord(@retrofit2.v.q("_token") String token);

    @l("/firefly/read_record/del")
    q<BaseHttpResult<ReadRecordResult>> removeSingleReadRecord(@retrofit2.v.q("_token") String token, @retrofit2.v.q("bookId") long bookId);

    /**
     * The record data goes as the raw request body, while the token stays a query parameter.
     */
    @l("/firefly/read_record/upload")
    q<BaseHttpResult<UploadResult>> uploadReadRecord(@retrofit2.v.q("_token") String token, @a_2 a0 body);

    //用户上传的书籍信息
    @l("/firefly/user_upload_book_record")
    q<BaseHttpResult<Empty>> uploadBook(@retrofit2.v.q("_token") String token, @retrofit2.v.q("bookName") String bookName);

    @e("/firefly/get_completed_classification")
    q<BaseHttpResult<FetchBookSortResult>> fetchBookSort(@retrofit2.v.q("_token") String token);

    //用户上传的用户兴趣
    @e("/firefly/user_read_like")
    q<BaseHttpResult<Empty>> uploadReadReadInterest(@retrofit2.v.q("_token") String token, @retrofit2.v.q("action") String action, @retrofit2.v.q("b_class_id") String bClassId);
}
