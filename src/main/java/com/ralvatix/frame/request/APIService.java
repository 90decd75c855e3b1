package com.ralvatix.frame.request;

import c.a.ab;

import java.util.Map;

import okhttp3.ad;
import okhttp3.af;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface APIService {
    @GET
    ab<af> get(@Url String url);

    @GET
    ab<af> get(@HeaderMap Map<String, String> headers, @Url String url);

    @POST
    ab<af> postForm(@Url String url, @Body ad body);

    @POST
    ab<af> postForm(@HeaderMap Map<String, String> headers, @Url String url, @Body ad body);

    @POST
    ab<af> postJson(@Url String url, @Body Object body);

    @POST
    ab<af> postJson(@HeaderMap Map<String, String> headers, @Url String url, @Body Object body);

    @POST
    ab<af> upload(@Url String url, @Body ad requestBody);

    @POST
    ab<af> upload(@HeaderMap Map<String, String> headers, @Url String url, @Body ad requestBody);

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @HTTP(method = "DELETE", hasBody = true)
    ab<af> delete(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    ab<af> delete(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @PATCH
    ab<af> patch(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @PATCH
    ab<af> patch(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, Object> params);

    @Streaming
    @GET
    ab<af> downloadFile(@Url String url);

    @Streaming
    @GET
    ab<af> downloadFile(@HeaderMap Map<String, String> headers, @Url String url);

}
