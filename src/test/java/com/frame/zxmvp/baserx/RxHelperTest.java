/*
 * Checks RxHelper.handleResult() on two BaseResponse envelopes parsed by Gson: a code "20000" one
 * delivers its data to _onNext, and another code reaches _onError with the code as an int and the
 * server message.
 */
package com.frame.zxmvp.baserx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.frame.zxmvp.basebean.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import rx.Observable;

public class RxHelperTest {
    /**
     * Each field stays null unless the matching callback ran, so assertNull proves which path was
     * taken.
     */
    private String mData;
    private Integer mCode;
    private String mMessage;

    @Test
    public void successEnvelopeGivesData() {
        subscribe("{\"code\":\"20000\",\"message\":\"成功\",\"data\":\"hello\"}");
        assertEquals("hello", mData);
        assertNull(mCode);
    }

    @Test
    public void errorEnvelopeReachesOnError() {
        subscribe("{\"code\":\"10112\",\"message\":\"登录已失效\",\"data\":null}");
        assertNull(mData);
        assertEquals(Integer.valueOf(10112), mCode);
        assertEquals("登录已失效", mMessage);
    }

    private void subscribe(String json) {
        // The anonymous TypeToken keeps the generic argument, so Gson fills data as a String.
        BaseResponse<String> response = new Gson().fromJson(json, new TypeToken<BaseResponse<String>>() {
        }.getType());
        Observable.just(response).compose(RxHelper.<String>handleResult()).subscribe(new RxSubscriber<String>() {
            @Override
            protected void _onNext(String s) {
                mData = s;
            }

            @Override
            public void _onError(int code, String message) {
                mCode = code;
                mMessage = message;
            }
        });
    }
}
