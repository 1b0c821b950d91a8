/*
 * Builds Retrofit instances for the chunked upload service through the private build method. Every
 * instance shares one base URL and a Gson converter. The no-argument variant uses a plain
 * OkHttpClient. The token variant adds an interceptor that puts a token header on every request
 * made through the Retrofit it returns.
 */
package com.belnelia.squaredance.modular.personal.upload;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 构建上传大文件（分块上传）用的 Retrofit，接口见 RequestInterface
 */
public class RetrofitUtil {

    /**
     * 大文件上传服务器；上传完成后取文件地址的请求（UploadAsyncTask.getFileUrl）也用这台服务器
     */
    private static final String UPLOAD_BASE_URL = "http://upload.example/";

    /**
     * 获取 token 和上传参数用
     */
    public Retrofit uploadFileBuild() {
        return build(new OkHttpClient());
    }

    /**
     * 上传分块用，请求头 token 带上本次上传的 token
     */
    public Retrofit uploadFileBuild(final String token) {
        // Each call creates a new OkHttpClient, so the token is fixed for the returned Retrofit,
        // and a different token needs a new build.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // header() replaces any existing token header instead of adding a second
                        // one, and a null token is sent as an empty string.
                        Request request = chain.request().newBuilder()
                                .header("token", token == null ? "" : token)
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        return build(client);
    }

    private Retrofit build(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(UPLOAD_BASE_URL)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
