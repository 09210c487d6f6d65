/*
 * Unwraps ApiResponse in Rx map chains: code 1000 yields data, and any other code errors with the
 * server message.
 */
package com.dorvelio.pepper.network;

import rx.functions.Func1;

/**
 * 此处使用Func1将ApiResponse<T>中的Data取出来
 */
public final class ResponseMapper<T> implements Func1<ApiResponse<? extends T>, T> {

    @Override
    public T call(ApiResponse<? extends T> response) {
        // A body without a code keeps the constructor's 1 and fails here; data may still be null
        // on success.
        if (response.getCode() != 1000) {
            throw ResponseMapper.<RuntimeException>sneakyThrow(
                    new Throwable(response.getMessage() != null ? response.getMessage() : "未知错误"));
        }


        return response.getData();
    }

    // 不声明地抛出Throwable
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
