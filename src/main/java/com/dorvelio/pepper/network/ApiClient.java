package com.dorvelio.pepper.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class ApiClient {
    public static final ApiClient INSTANCE = new ApiClient();

    private static final ApiService primaryService;

    private static final ApiService secondaryService;

    static {
        primaryService = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(INSTANCE.createHttpClient())
                .build().create(ApiService.class);

        secondaryService = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(INSTANCE.createHttpClient())
                .build().create(ApiService.class);
    }

    private ApiClient() {
    }

    private OkHttpClient createHttpClient() {
        com.d.a.d loggingInterceptor = new com.d.a.d.a().b(false).a(com.d.a.b.BASIC).a(2).f();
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
