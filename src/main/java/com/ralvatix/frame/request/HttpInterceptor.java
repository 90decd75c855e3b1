/*
 * Adds the stored token as a uToken header to each request and saves the time from the response's
 * Date header through SPInfoUtil.
 */
package com.ralvatix.frame.request;

import com.ralvatix.frame.util.SPInfoUtil;

import java.io.IOException;
import java.util.Date;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String token = SPInfoUtil.getToken();
        // The URL is rebuilt from its own string, so only the header changes.
        Response response = chain.proceed(request.newBuilder().addHeader("uToken", token).url(request.url().toString()).build());
        try {
            SPInfoUtil.setCurrentTimeMill(new Date(response.header("Date")).getTime());
        } catch (Exception e) {
            // missing or unparsable Date header: keep the previous server time
        }
        return response;
    }
}
