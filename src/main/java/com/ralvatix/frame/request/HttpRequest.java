package com.ralvatix.frame.request;

import android.text.TextUtils;

import c.a.a.b.a_2;
import c.a.ab;
import c.a.m.b_2;

import com.ralvatix.frame.mvp.bean.FileInfoBean;

import java.util.List;
import java.util.Map;

import okhttp3.ad;
import okhttp3.af;
import okhttp3.x;
import okhttp3.y;

public class HttpRequest {
    private APIService apiService = null;

    public HttpRequest() {
        apiService = RetrofitWrapper.getInstance().createApi(APIService.class);
    }

    /**
     * 使用get请求
     *
     * @param headers 请求头
     * @param url     请求接口
     */
    public ab get(Map<String, String> headers, String url) {
        if (headers == null) {
            return apiService.get(url).subscribeOn(b_2.b()).observeOn(a_2.a());
        } else {
            return apiService.get(headers, url).subscribeOn(b_2.b()).observeOn(a_2.a());
        }
    }

    /**
     * 使用get请求
     *
     * @param url 请求接口，不处理请求头
     */
    public ab get(String url) {
        return get(null, url);
    }

    /**
     * 使用postJson请求
     *
     * @param headers 请求头
     * @param url     请求接口
     * @param params  请求参数体
     */
    public ab postJson(Map<String, String> headers, String url, Object params) {
        if (headers == null) {
            // Retrofit refuses a null @Body, so a null params is replaced by an empty string.
            return apiService.postJson(url, params == null ? "" : params).subscribeOn(b_2.b()).observeOn(a_2.a());
        } else {
            return apiService.postJson(headers, url, params == null ? "" : params).subscribeOn(b_2.b()).observeOn(a_2.a());
        }
    }

    /**
     * 使用postJson请求
     *
     * @param url    请求接口，不处理请求头
     * @param params 请求参数体
     */
    public ab postJson(String url, Object params) {
        return postJson(null, url, params);
    }

    /**
     * 使用delete请求
     *
     * @param headers 请求头
     * @param url     请求接口
     * @param params  请求参数体
     */
    public ab delete(Map<String, String> headers, String url, Map<String, Object> params) {
        if (headers == null) {
            // params must not contain null keys or values, because the @FieldMap parameter rejects
            // them.
            return apiService.delete(url, params).subscribeOn(b_2.b()).observeOn(a_2.a());
        } else {
            return apiService.delete(headers, url, params).subscribeOn(b_2.b()).observeOn(a_2.a());
        }
    }

    /**
     * 使用delete请求
     *
     * @param url    请求接口，不处理请求头
     * @param params 请求参数体
     */
    public ab delete(String url, Map<String, Object> params) {
        return delete(null, url, params);
    }

    /**
     * 使用patch请求
     *
     * @param headers 请求头
     * @param url     请求接口
     * @param params  请求参数体
     */
    public ab patch(Map<String, String> headers, String url, Map<String, Object> params) {
        if (headers == null) {
            return apiService.patch(url, params).subscribeOn(b_2.b()).observeOn(a_2.a());
        } else {
            return apiService.patch(headers, url, params).subscribeOn(b_2.b()).observeOn(a_2.a());
        }
    }

    /**
     * 使用patch请求
     *
     * @param url    请求接口，不处理请求头
     * @param params 请求参数体
     */
    public ab patch(String url, Map<String, Object> params) {
        return patch(null, url, params);
    }

    /**
     * 使用postForm请求
     *
     * @param headers 请求头
     * @param url     请求接口
     * @param params  请求参数体
     */
    public ab postForm(Map<String, String> headers, String url, Map<String, Object> params) {
        // params must not be null. Null values are dropped, and other values are sent as
        // String.valueOf, so 3 becomes "3".
        y.a_2 builder = new y.a_2();
        builder.a(y.e);
        for (String key : params.keySet()) {
            if (params.get(key) != null) {
                builder.a(key, String.valueOf(params.get(key)));
            }
        }
        y formBody = builder.a();
        if (headers == null) {
            return apiService.postForm(url, formBody).subscribeOn(b_2.b()).observeOn(a_2.a());
        } else {
            return apiService.postForm(headers, url, formBody).subscribeOn(b_2.b()).observeOn(a_2.a());
        }
    }

    /**
     * 使用postForm请求
     *
     * @param url    请求接口，不处理请求头
     * @param params 请求参数体
     */
    public ab postForm(String url, Map<String, Object> params) {
        return postForm(null, url, params);
    }

    /**
     * params and fileBeans must not be null. Null values and null beans are skipped. Every file
     * part is sent with the type "multipart/form-data".
     */
    public ab uploadFile(Map<String, String> headers, String url, Map<String, Object> params, String mediaType, List<FileInfoBean> fileBeans) {
        y.a_2 builder = new y.a_2();
        builder.a(y.e);
        for (String key : params.keySet()) {
            if (params.get(key) != null) {
                builder.a(key, String.valueOf(params.get(key)));
            }
        }

        // 指定了统一参数名时按 name[index] 上传，否则使用每个文件自己的参数名
        if (!TextUtils.isEmpty(mediaType)) {
            int i = 0;
            for (FileInfoBean fileBean : fileBeans) {
                if (fileBean != null) {
                    // Null beans don't use up an index. With mediaType "files" and beans [a, null,
                    // b], the parts are named files[0] and files[1].
                    String name = mediaType + "[" + (i++) + "]";
                    builder.a(name, fileBean.getFile().getName(),
                            ad.create(x.b("multipart/form-data"), fileBean.getFile()));
                }
            }
        } else {
            for (FileInfoBean fileBean : fileBeans) {
                if (fileBean != null) {
                    builder.a(fileBean.getParamName(), fileBean.getFile().getName(),
                            ad.create(x.b("multipart/form-data"), fileBean.getFile()));
                }
            }
        }
        y fileBody = builder.a();

        if (headers == null) {
            return apiService.upload(url, fileBody).subscribeOn(b_2.b()).observeOn(a_2.a());
        } else {
            return apiService.upload(headers, url, fileBody).subscribeOn(b_2.b()).observeOn(a_2.a());
        }
    }

    /**
     * 上传文件
     *
     * @param url       请求接口
     * @param params    参数
     * @param mediaType 文件统一参数名，为空时使用各文件自己的参数名
     * @param fileBeans 文件List
     * @return
     */
    public ab uploadFile(String url, Map<String, Object> params, String mediaType, List<FileInfoBean> fileBeans) {
        return uploadFile(null, url, params, mediaType, fileBeans);
    }

    /**
     * range is only applied when headers is given. A negative range sends no Range header.
     */
    public ab downloadFile(Map<String, String> headers, String url, long range) {
        ab<af> api;
        if (headers == null) {
            // Unlike the other calls, the result is observed on b_2.b(), the same scheduler it
            // subscribes on, not a_2.a().
            return apiService.downloadFile(url).subscribeOn(b_2.b()).observeOn(b_2.b());
        } else {
            // add current download length to the headers Range property
            String header = "bytes=" + range + "-";
            if (range >= 0) {
                // This writes into the caller's map, so the Range header stays there for later
                // calls that reuse it.
                headers.put("Range", header);
            }
            api = apiService.downloadFile(headers, url).subscribeOn(b_2.b()).observeOn(b_2.b());
        }
        return api;
    }

    public ab downloadFile(String url) {
        return downloadFile(null, url, -1);
    }


}
