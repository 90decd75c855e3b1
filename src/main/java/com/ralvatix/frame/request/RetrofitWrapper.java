/*
 * Holds one process-wide Retrofit instance whose OkHttp client takes timeouts, logging level and
 * the request interceptor from FrameOptions, and creates API proxies such as APIService from it.
 */
package com.ralvatix.frame.request;

import com.ralvatix.frame.FrameOptions;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.Protocol;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitWrapper {


    private Retrofit retrofit = null;
    private static volatile RetrofitWrapper instance;

    private RetrofitWrapper() {
        //url on add in the APIService
        retrofit = new Retrofit.Builder().baseUrl("https://www.baidu.com/")
                .client(getOkHttpClient()).addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * Double-checked locking; volatile on instance keeps another thread from seeing a half-built
     * object.
     */
    public static RetrofitWrapper getInstance() {
        if (instance == null) {
            synchronized (RetrofitWrapper.class) {
                if (instance == null) {
                    instance = new RetrofitWrapper();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        // FrameOptions is read only when the client is built, so option changes after the first
        // getInstance do not reach this client.
        OkHttpClient.Builder builder = ProgressManager.getInstance().with(new OkHttpClient.Builder()).connectTimeout(FrameOptions.getInstance().okhttpConnTimeout, TimeUnit.SECONDS).readTimeout(FrameOptions.getInstance().okhttpReadTimeout, TimeUnit.SECONDS).writeTimeout(FrameOptions.getInstance().okhttpWriteTimeout, TimeUnit.SECONDS);
        builder.addInterceptor(FrameOptions.getInstance().debug ?
                new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY) :
                new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE));
        // Application interceptors run in the order added, so the logger records the request
        // before the token header is attached.
        builder.addInterceptor(FrameOptions.getInstance().interceptor != null ? FrameOptions.getInstance().interceptor : new HttpInterceptor());
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        return builder.build();
    }

    public <T> T createApi(Class<T> cls) {
        return retrofit.create(cls);
    }
}
