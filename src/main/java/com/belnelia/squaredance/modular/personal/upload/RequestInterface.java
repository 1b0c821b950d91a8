/*
 * Declares the three Retrofit calls behind the chunked upload that UploadAsyncTask runs: get a
 * token for a file size, read the server's state for a token, and post one block by token and
 * index.
 */
package com.belnelia.squaredance.modular.personal.upload;

import com.belnelia.squaredance.modular.personal.bean.TokenBean;
import com.belnelia.squaredance.modular.personal.bean.UploadGetParamBean;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 获取上传时的 URL,参数及各种数据
 */

public interface RequestInterface {

    @GET("bigfile/{token}")
    Call<UploadGetParamBean> getUploadParam(@Path("token") String token);

    //获取上传 token
    @GET("bigfile/")
    Call<TokenBean> getUploadToken(@Query("filesize")long filesize);

    /**
     * The escaped quotes in the part name add filename image.png to the part's Content-Disposition
     * header.
     */
    @Multipart
    @POST("bigfile/{token}/{blockIndex}")
    Call<UploadGetParamBean> uploadFile(@Path("token") String token, @Path("blockIndex") int blockIndex,
                                        @Part("file\"; filename=\"image.png\"") RequestBody photo);

}
