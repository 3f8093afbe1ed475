/*
 * Envelope every server reply is parsed into; RxHelper.handleResult compares code with the success
 * string and unwraps data.
 */
package com.frame.zxmvp.basebean;

import java.io.Serializable;

/**
 * 服务端统一返回格式 {"code":"20000","message":…,"data":…}
 */
public class BaseResponse<T> implements Serializable {
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
