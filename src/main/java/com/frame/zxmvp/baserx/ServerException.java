/*
 * Checked exception that carries a server message and a numeric code.
 */
package com.frame.zxmvp.baserx;

/**
 * 请求异常
 */
public class ServerException extends Exception {

    private int code;

    public ServerException(String code, String msg) {
        super(msg);
        // A non-numeric code string throws NumberFormatException here.
        this.code = Integer.parseInt(code);
    }

    public int getCode() {
        return code;
    }
}
