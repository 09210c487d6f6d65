/*
 * Creates two ApiService instances once, at class load, with the same base URL and RxJava call
 * adapter but different converters: Gson for JSON envelopes, scalars for plain String bodies. Each
 * gets its own OkHttpClient from createHttpClient.
 */
package com.dorvelio.pepper.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ApiClient {
    /**
     * Must stay above the static block, because static initializers run top to bottom and the
     * block calls INSTANCE.createHttpClient.
     */
    public static final ApiClient INSTANCE = new ApiClient();

    public static final ApiService primaryService;

    private static final ApiService secondaryService;

    static {
        primaryService = new Retrofit.Builder()
                .baseUrl(Endpoints.of("api", "http://api.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(INSTANCE.createHttpClient())
                .build().create(ApiService.class);

        // The scalars converter lets String-returning methods such as getUserToken and
        // getPurchaseParam receive the raw body text.
        secondaryService = new Retrofit.Builder()
                .baseUrl(Endpoints.of("api", "http://api.example/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(INSTANCE.createHttpClient())
                .build().create(ApiService.class);
    }

    private ApiClient() {
    }

    /**
     * Runs once per service, so the two services hold separate clients and connection pools.
     */
    private OkHttpClient createHttpClient() {
        com.ihsanbal.logging.LoggingInterceptor loggingInterceptor = new com.ihsanbal.logging.LoggingInterceptor.Builder().loggable(false).setLevel(com.ihsanbal.logging.Level.BASIC).log(2).build();
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(5 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .addInterceptor(new RequestInterceptor())
                .addInterceptor(loggingInterceptor);
        return builder.build();
    }

    public ApiService getPrimaryService() {
        return primaryService;
    }

    public ApiService getSecondaryService() {
        return secondaryService;
    }

}
