package com.daltedex.library.net.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class HttpResultFuncTest {

    private static BaseHttpResult<String> result(int code, String data, String errMsg) {
        BaseHttpResult<String> r = new BaseHttpResult<>();
        r.resultCode = code;
        r.result = data;
        r.errMsg = errMsg;
        return r;
    }

    @Test
    public void onlyCode2000PassesTheResultOn() throws Exception {
        assertEquals("book", new HttpResultFunc<String>().apply(result(2000, "book", null)));
        for (int code : new int[]{0, 2001, 4004}) {
            try {
                new HttpResultFunc<String>().apply(result(code, "book", "refused"));
                fail("code " + code + " passed");
            } catch (ApiException e) {
                assertEquals(code, e.getErrorCode());
                assertEquals("refused", e.getErrorMsg());
            }
        }
    }

    @Test
    public void httpMessagesAreHiddenFromTheUser() {
        ApiException e = new ApiException(-1, "HTTP 500 Internal Server Error");
        assertEquals("HTTP 500 Internal Server Error", e.getMessage());
        assertEquals("\u672a\u77e5\u9519\u8bef", e.getErrorMsg());
    }
}
