package com.ralvatix.frame.request;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.ralvatix.frame.mvp.bean.FileInfoBean;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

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
    public Observable get(Map<String, String> headers, String url) {
        if (headers == null) {
            return apiService.get(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            return apiService.get(headers, url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * 使用get请求
     *
     * @param url 请求接口，不处理请求头
     */
    public Observable get(String url) {
        return get(null, url);
    }

    /**
     * 使用postJson请求
     *
     * @param headers 请求头
     * @param url     请求接口
     * @param params  请求参数体
     */
    public Observable postJson(Map<String, String> headers, String url, Object params) {
        if (headers == null) {
            // Retrofit refuses a null @Body, so a null params is replaced by an empty string.
            return apiService.postJson(url, params == null ? "" : params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            return apiService.postJson(headers, url, params == null ? "" : params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * 使用postJson请求
     *
     * @param url    请求接口，不处理请求头
     * @param params 请求参数体
     */
    public Observable postJson(String url, Object params) {
        return postJson(null, url, params);
    }

    /**
     * 使用delete请求
     *
     * @param headers 请求头
     * @param url     请求接口
     * @param params  请求参数体
     */
    public Observable delete(Map<String, String> headers, String url, Map<String, Object> params) {
        if (headers == null) {
            // params must not contain null keys or values, because the @FieldMap parameter rejects
            // them.
            return apiService.delete(url, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            return apiService.delete(headers, url, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * 使用delete请求
     *
     * @param url    请求接口，不处理请求头
     * @param params 请求参数体
     */
    public Observable delete(String url, Map<String, Object> params) {
        return delete(null, url, params);
    }

    /**
     * 使用patch请求
     *
     * @param headers 请求头
     * @param url     请求接口
     * @param params  请求参数体
     */
    public Observable patch(Map<String, String> headers, String url, Map<String, Object> params) {
        if (headers == null) {
            return apiService.patch(url, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            return apiService.patch(headers, url, params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * 使用patch请求
     *
     * @param url    请求接口，不处理请求头
     * @param params 请求参数体
     */
    public Observable patch(String url, Map<String, Object> params) {
        return patch(null, url, params);
    }

    /**
     * 使用postForm请求
     *
     * @param headers 请求头
     * @param url     请求接口
     * @param params  请求参数体
     */
    public Observable postForm(Map<String, String> headers, String url, Map<String, Object> params) {
        // params must not be null. Null values are dropped, and other values are sent as
        // String.valueOf, so 3 becomes "3".
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (String key : params.keySet()) {
            if (params.get(key) != null) {
                builder.addFormDataPart(key, String.valueOf(params.get(key)));
            }
        }
        MultipartBody formBody = builder.build();
        if (headers == null) {
            return apiService.postForm(url, formBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            return apiService.postForm(headers, url, formBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * 使用postForm请求
     *
     * @param url    请求接口，不处理请求头
     * @param params 请求参数体
     */
    public Observable postForm(String url, Map<String, Object> params) {
        return postForm(null, url, params);
    }

    /**
     * params and fileBeans must not be null. Null values and null beans are skipped. Every file
     * part is sent with the type "multipart/form-data".
     */
    public Observable uploadFile(Map<String, String> headers, String url, Map<String, Object> params, String multiFileKey, List<FileInfoBean> fileBeans) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (String key : params.keySet()) {
            if (params.get(key) != null) {
                builder.addFormDataPart(key, String.valueOf(params.get(key)));
            }
        }

        // 指定了统一参数名时按 name[index] 上传，否则使用每个文件自己的参数名
        if (!TextUtils.isEmpty(multiFileKey)) {
            int i = 0;
            for (FileInfoBean fileBean : fileBeans) {
                if (fileBean != null) {
                    // Null beans don't use up an index. With multiFileKey "files" and beans [a, null,
                    // b], the parts are named files[0] and files[1].
                    String name = multiFileKey + "[" + (i++) + "]";
                    builder.addFormDataPart(name, fileBean.getFile().getName(),
                            RequestBody.create(MediaType.parse("multipart/form-data"), fileBean.getFile()));
                }
            }
        } else {
            for (FileInfoBean fileBean : fileBeans) {
                if (fileBean != null) {
                    builder.addFormDataPart(fileBean.getParamName(), fileBean.getFile().getName(),
                            RequestBody.create(MediaType.parse("multipart/form-data"), fileBean.getFile()));
                }
            }
        }
        MultipartBody fileBody = builder.build();

        if (headers == null) {
            return apiService.upload(url, fileBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } else {
            return apiService.upload(headers, url, fileBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    /**
     * 上传文件
     *
     * @param url       请求接口
     * @param params    参数
     * @param multiFileKey 文件统一参数名，为空时使用各文件自己的参数名
     * @param fileBeans 文件List
     * @return
     */
    public Observable uploadFile(String url, Map<String, Object> params, String multiFileKey, List<FileInfoBean> fileBeans) {
        return uploadFile(null, url, params, multiFileKey, fileBeans);
    }

    /**
     * range is only applied when headers is given. A negative range sends no Range header.
     */
    public Observable downloadFile(Map<String, String> headers, String url, long range) {
        if (headers == null) {
            // Unlike the other calls, the result is observed on Schedulers.io(), the same scheduler it
            // subscribes on, not AndroidSchedulers.mainThread().
            return apiService.downloadFile(url).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        } else {
            // add current download length to the headers Range property
            String header = "bytes=" + range + "-";
            if (range >= 0) {
                // This writes into the caller's map, so the Range header stays there for later
                // calls that reuse it.
                headers.put("Range", header);
            }
            return apiService.downloadFile(headers, url).subscribeOn(Schedulers.io()).observeOn(Schedulers.io());
        }
    }

    public Observable downloadFile(String url) {
        return downloadFile(null, url, -1);
    }


}
