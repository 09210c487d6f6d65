/*
 * Copies each request's URL and builder, runs two hooks for query parameters and headers, and
 * sends the result down the chain; with both hooks empty, requests leave unchanged.
 */
package com.dorvelio.pepper.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class RequestInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl.Builder urlBuilder = originalRequest.url().newBuilder()
                .scheme(originalRequest.url().scheme())
                .host(originalRequest.url().host());
        // Runs before the URL is built and attached, so anything added to urlBuilder reaches the
        // request; the header hook runs after.
        customizeUrlBuilder(urlBuilder);
        Request.Builder requestBuilder = originalRequest.newBuilder()
                .method(originalRequest.method(), originalRequest.body())
                .url(urlBuilder.build());
        customizeRequestBuilder(requestBuilder);
        return chain.proceed(requestBuilder.build());
    }

    private void customizeUrlBuilder(HttpUrl.Builder urlBuilder) {
        //url参数
    }

    private void customizeRequestBuilder(Request.Builder requestBuilder) {
        //请求头参数
    }
}
