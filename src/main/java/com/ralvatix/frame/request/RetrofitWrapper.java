package com.ralvatix.frame.request;

import com.ralvatix.frame.FrameOptions;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import me.jessyan.progressmanager.ProgressManager;

import okhttp3.a.a_2;
import okhttp3.aa;
import okhttp3.z;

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
     * Double-checked locking. instance is volatile so a fully built wrapper is seen by other
     * threads.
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

    public z getOkHttpClient() {
        // The three timeouts are read from FrameOptions in seconds. ProgressManager wraps the
        // builder before anything else is set.
        z.a_2 builder = ProgressManager.getInstance().with(new z.a_2()).b(FrameOptions.getInstance().okhttpConnTimeout, TimeUnit.SECONDS).c(FrameOptions.getInstance().okhttpReadTimeout, TimeUnit.SECONDS).d(FrameOptions.getInstance().okhttpWriteTimeout, TimeUnit.SECONDS);
        builder.a(FrameOptions.getInstance().debug ?
                new a_2().a(a_2.a_3.BODY) :
                new a_2().a(a_2.a_3.NONE));
        // A configured interceptor replaces HttpInterceptor entirely, so uToken and the server
        // time are then not handled here.
        builder.a(FrameOptions.getInstance().interceptor != null ? FrameOptions.getInstance().interceptor : new HttpInterceptor());
        // Only HTTP/1.1 is offered to servers.
        builder.a(Collections.singletonList(aa.HTTP_1_1));
        return builder.c();
    }

    public <T> T createApi(Class<T> cls) {
        return retrofit.create(cls);
    }
}
