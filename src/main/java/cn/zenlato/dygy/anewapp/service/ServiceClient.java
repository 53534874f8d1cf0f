/*
 * Builds the single Retrofit implementation of ServiceApi that the app shares, with request
 * logging, connect and read timeouts, Gson bodies and RxJava 2 return types.
 */
package cn.zenlato.dygy.anewapp.service;

import cn.zenlato.dygy.anewapp.config.ServiceApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端, 基地址为 ServiceApi.BASE_HOST
 */
public class ServiceClient {

    private static ServiceApi sService;

    /**
     * synchronized so that two first callers on different threads cannot each build a client;
     * every later call returns the same instance.
     */
    public static synchronized ServiceApi getService() {
        if (sService == null) {
            // Passing true makes LoggerInterceptor also log each response's body, up to 64 KB.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new LoggerInterceptor(true))
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            // Retrofit rejects a base URL whose path does not end in "/", so BASE_HOST must keep
            // its trailing slash.
            sService = new Retrofit.Builder()
                    .baseUrl(ServiceApi.BASE_HOST)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ServiceApi.class);
        }
        return sService;
    }
}
