/*
 * Unchecked exception carrying a server result code and message; getErrorMsg replaces any message
 * containing "HTTP" (case-sensitive) with a fixed text and passes null through.
 */
package com.daltedex.library.net.model;

import kotlin.text.StringsKt;

public final class ApiException extends RuntimeException {

    private final int errorCode;

    private final String mErrorMsg;

    public ApiException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.mErrorMsg = errorMsg;
    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final String getErrorMsg() {
        return mErrorMsg!=null && StringsKt.contains(mErrorMsg,"HTTP", false)? "\u672a\u77e5\u9519\u8bef" : mErrorMsg;
    }
}
