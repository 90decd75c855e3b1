/*
 * Declares the Retrofit endpoints, each taking its full request URL through @Url and returning the
 * raw ResponseBody as an RxJava Observable, with a second overload per call that adds every entry
 * of a header map as a request header.
 */
package com.ralvatix.frame.request;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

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
    Observable<ResponseBody> get(@Url String url);

    @GET
    Observable<ResponseBody> get(@HeaderMap Map<String, String> headers, @Url String url);

    /**
     * The caller builds the body, such as the multipart form HttpRequest assembles.
     */
    @POST
    Observable<ResponseBody> postForm(@Url String url, @Body RequestBody body);

    @POST
    Observable<ResponseBody> postForm(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

    /**
     * The body object is serialized by whichever converter the Retrofit instance registers;
     * RetrofitWrapper adds Gson.
     */
    @POST
    Observable<ResponseBody> postJson(@Url String url, @Body Object body);

    @POST
    Observable<ResponseBody> postJson(@HeaderMap Map<String, String> headers, @Url String url, @Body Object body);

    @POST
    Observable<ResponseBody> upload(@Url String url, @Body RequestBody requestBody);

    @POST
    Observable<ResponseBody> upload(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody requestBody);

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @HTTP(method = "DELETE", hasBody = true)
    Observable<ResponseBody> delete(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @HTTP(method = "DELETE", hasBody = true)
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    Observable<ResponseBody> delete(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @PATCH
    Observable<ResponseBody> patch(@Url String url, @FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @Headers({"Content-Type:application/x-www-form-urlencoded"})
    @PATCH
    Observable<ResponseBody> patch(@HeaderMap Map<String, String> headers, @Url String url, @FieldMap Map<String, Object> params);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@HeaderMap Map<String, String> headers, @Url String url);

}
