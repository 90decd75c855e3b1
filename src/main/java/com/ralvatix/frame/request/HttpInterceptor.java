package com.ralvatix.frame.request;

import com.ralvatix.frame.util.SPInfoUtil;

import java.io.IOException;
import java.util.Date;

import okhttp3.ac;
import okhttp3.ae;
import okhttp3.w;

public class HttpInterceptor implements w {

    @Override
    public ae intercept(a_2 chain) throws IOException {
        ac request = chain.a();
        String token = SPInfoUtil.getToken();
        ae response = chain.a(request.f().b("uToken", token).a(request.a().toString()).d());
        try {
            // Records the server clock as epoch milliseconds, parsed from the response Date header
            // by java.util.Date.
            SPInfoUtil.setCurrentTimeMill(new Date(response.b("Date")).getTime());
        } catch (Exception e) {
            // missing or unparsable Date header: keep the previous server time
        }
        return response;
    }
}
