/*
 * RxJava mapping step that unwraps a BaseHttpResult: code 2000 yields the payload, which may be
 * null, and any other code throws ApiException with the server's message.
 */
package com.daltedex.library.net.model;

import io.reactivex.functions.Function;

public class HttpResultFunc<T> implements Function<BaseHttpResult<T>,T> {
    @Override
    public T apply(BaseHttpResult<T> httpResult) throws Exception {
        int resultCode = httpResult.getResultCode();
        if (resultCode != 2000) {
            //其他错误
            throw new ApiException(resultCode,httpResult.getErrMsg());
        }else {
            return httpResult.getData();
        }
    }
}
