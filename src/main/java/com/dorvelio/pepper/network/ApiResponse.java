/*
 * Server envelope of code, message and data; code defaults to 1, so ResponseMapper rejects bodies
 * lacking a code.
 */
package com.dorvelio.pepper.network;

/**
 * 服务器返回数据的包装类
 */
public final class ApiResponse<T> {

    private final int code;
    private String message;

    public ApiResponse() {
        code = 1;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    private T data;

    public T getData() {
        return data;
    }


}
