/*
 * Uploads one file in blocks on a background thread, driving a single UploadTable record through
 * token, parameter, block and URL requests. doInBackground picks a starting step from the record's
 * fields, and each step calls the next directly: getToken leads to getUploadParam, which leads to
 * uploadBlocks, which calls itself once per block and ends in getFileUrl. The steps write into the
 * shared record and report it to the listener, with uploadStatus 0 after a failure and 3 once the
 * file URL is known. clearData nulls both fields, so a chain still running stops at its next null
 * check or caught exception.
 */
package com.belnelia.squaredance.modular.personal.upload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.LogUtil;
import com.belnelia.squaredance.dao.UploadTable;
import com.belnelia.squaredance.interFace.UploadListener;
import com.belnelia.squaredance.modular.personal.bean.TokenBean;
import com.belnelia.squaredance.modular.personal.bean.UploadGetParamBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InterruptedIOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.xutils.http.RequestParams;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class UploadAsyncTask extends AsyncTask<String, String, String> {
    private String TAG = "UploadAsyncTask";
    /**
     * Shared with the caller and changed in place; the same object is passed to every onProgress
     * call.
     */
    UploadTable uploadTables;
    UploadListener uploadListener;



    public UploadAsyncTask(UploadTable uploadTables, UploadListener uploadListener) {
        this.uploadTables = uploadTables;
        this.uploadListener = uploadListener;
    }

    @Override
    protected String doInBackground(String... params) {
        // Order matters: no token first, then blocks left (or none known yet, when the parameters
        // failed after the token), then fetch the URL once all blocks are done, else just report
        // the finished state.
        if (TextUtils.isEmpty(uploadTables.getToken())){// 还没生成 token
            getToken();
        }else if (uploadTables.getCurrentBlockIndex() < uploadTables.getTotalBlockSize() || uploadTables.getTotalBlockSize() == 0){
           // renewToken true lets a stored token the server rejects be replaced once; the fresh
           // token's parameter request runs with false, so a second null body stops the upload.
           getUploadParam(true);
        }else if (uploadTables.getCurrentBlockIndex() == uploadTables.getTotalBlockSize() && TextUtils.isEmpty(uploadTables.getFileUrl())){
            // Reached when all blocks were sent but the URL request failed or was never made;
            // uploadBlocks sets currentBlockIndex to the total to mark this.
            getFileUrl();
        }else if (uploadTables.getCurrentBlockIndex() == uploadTables.getTotalBlockSize() && !TextUtils.isEmpty(uploadTables.getFileUrl())){
            // Already finished: the record is only reported again.
            uploadListener.onProgress(uploadTables);
        }
        return null;
    }
    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
    }
    /**
     * 请求 token
     */
    private void getToken(){
        // Each request builds its own Retrofit client and runs it with execute, which blocks this
        // background thread until the reply arrives.
        Retrofit retrofit=new RetrofitUtil().uploadFileBuild();
        RequestInterface requestInterface=retrofit.create(RequestInterface.class);
        Call<TokenBean> call=requestInterface.getUploadToken(uploadTables.getSize());
        try {
            Response<TokenBean> response=call.execute();
            TokenBean tokenBean=response.body();
            // A null body, as Retrofit gives for an error status, and an IOException both set
            // status 0 and report, ending the task.
            if (null!=tokenBean){
                uploadTables.setToken(tokenBean.getToken());
                LogUtil.i("dddddd",tokenBean.getToken());
                getUploadParam(false);
            } else {
                uploadTables.setUploadStatus(0);
                uploadListener.onProgress(uploadTables);
            }
        } catch (IOException e) {
            e.printStackTrace();
            uploadTables.setUploadStatus(0);
            uploadListener.onProgress(uploadTables);
        }
    }

    /**
     * 获取 URL,参数及各种数据
     *
     * @param renewToken whether a token the server no longer knows is replaced by a new one
     */
    private void getUploadParam(boolean renewToken){
        Retrofit retrofit=new RetrofitUtil().uploadFileBuild();
        RequestInterface requestInterface=retrofit.create(RequestInterface.class);
        Call<UploadGetParamBean> call=requestInterface.getUploadParam(uploadTables.getToken());
        try {
            Response<UploadGetParamBean> response=call.execute();
            UploadGetParamBean paramBean=response.body();
            // A null body is treated as an expired token and restarts from getToken, once: for a
            // new token it stops the upload, as a failed request does.
            if (null!=paramBean){
                // The incomplete part names the first block still missing, with its byte range;
                // storing it makes uploadBlocks start there rather than at block 0.
                uploadTables.setToken(paramBean.getToken());
                uploadTables.setUploadIndex(paramBean.getIncomplete().getStart());
                uploadTables.setBlockSize(paramBean.getBlockSize());
                uploadTables.setTotalBlockSize(paramBean.getTotalBlocks());
                uploadTables.setEndIndex(paramBean.getIncomplete().getEnd());
                uploadTables.setCurrentBlockIndex(paramBean.getIncomplete().getBlockIndex());
                LogUtil.i("dddddd",paramBean.getToken());
                uploadBlocks();
            } else if (renewToken) {
                //token过期
                getToken();
            } else {
                uploadTables.setUploadStatus(0);
                uploadListener.onProgress(uploadTables);
            }
        } catch (IOException e) {
            e.printStackTrace();
            uploadTables.setUploadStatus(0);
            uploadListener.onProgress(uploadTables);
        }
    }

    /**
     * 清空数据
     */
    public void clearData(){
        uploadTables=null;
        uploadListener=null;
    }
    /**
     * 上传分块
     */
    private void uploadBlocks() {

        try {
             // Runs only while the status is 1 and blocks remain, so a status of 0 or 2 set
             // elsewhere ends the chain before the file is read.
             if (uploadTables.getUploadStatus() == 1 && uploadTables.getCurrentBlockIndex() < uploadTables.getTotalBlockSize()) {
             LogUtil.i("dddddddddddddddddd", uploadTables.getToken() + "                 ");
            // A missing file ends the chain without changing the status or calling the listener.
            File file = new File(uploadTables.getPath());
            if (file.exists()) {
                int len = uploadTables.getBlockSize();
                byte[] buffer = new byte[len];
                int blockIndex = uploadTables.getCurrentBlockIndex();
                int blockNum = uploadTables.getTotalBlockSize();
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    // Block n starts at byte n times the block size; the cast to long keeps the
                    // product from overflowing int, e.g. block 2 with 1000-byte blocks starts at
                    // byte 2000.
                    inputStream.skip((long) blockIndex * len);
                    // Only the last block is shortened: with a 2500-byte file, 1000-byte blocks
                    // and 3 blocks, block 2 gets len 2500 - 2000 = 500, while earlier blocks keep
                    // the full buffer.
                    if (blockNum == blockIndex + 1) {
                        // 最后一块只读取剩余的字节
                        len = (int) (uploadTables.getSize() - (long) blockIndex * len);
                        buffer = new byte[len];
                    }
                    inputStream.read(buffer, 0, len);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                RequestBody photo = RequestBody.create(MediaType.parse("multipart/form-data"), buffer);
                Retrofit retrofit = new RetrofitUtil().uploadFileBuild(uploadTables.getToken());
                RequestInterface requestInterface = retrofit.create(RequestInterface.class);
                // The block is posted under the same token and the current index; the reply
                // carries the server's view of what is still missing.
                Call<UploadGetParamBean> call = requestInterface.uploadFile(uploadTables.getToken(), uploadTables.getCurrentBlockIndex(), photo);
                try {
                    Response<UploadGetParamBean> response = call.execute();
                    UploadGetParamBean paramBean = response.body();
                    call.cancel();
                    if (null != paramBean) {
                        // A nonzero incompleteBlocks with an incomplete part means more blocks are
                        // due; anything else is taken as all blocks received.
                        if (paramBean.getIncompleteBlocks() != 0 && null != paramBean.getIncomplete()) {
                            uploadTables.setToken(paramBean.getToken());
                            uploadTables.setUploadIndex(paramBean.getIncomplete().getStart());
                            uploadTables.setBlockSize(paramBean.getBlockSize());
                            uploadTables.setTotalBlockSize(paramBean.getTotalBlocks());
                            uploadTables.setEndIndex(paramBean.getIncomplete().getEnd());
                            uploadTables.setCurrentBlockIndex(paramBean.getIncomplete().getBlockIndex());
                            // All fields are set before update is called with the record's id, so
                            // the record already points at the next block to send.
                            uploadTables.update(uploadTables.getId());
                            // Status 0 or 2 leaves the chain here without a report; only status 1
                            // reports progress and sends the next block by calling uploadBlocks
                            // again.
                            if (uploadTables.getUploadStatus() == 0){

                            }else if (uploadTables.getUploadStatus() == 2){

                            }else if (uploadTables.getUploadStatus() == 1){
                                uploadListener.onProgress(uploadTables);
                                uploadBlocks();
                            }
                        } else {
                            // Setting the index to the total makes a later doInBackground take the
                            // URL branches instead of uploading again.
                            uploadTables.setCurrentBlockIndex(paramBean.getTotalBlocks());
                            if (TextUtils.isEmpty(uploadTables.getFileUrl()))
                                getFileUrl();
                        }

                    } else {
                        // A reply without a body stops the upload as a failed request does.
                        uploadTables.setUploadStatus(0);
                        uploadListener.onProgress(uploadTables);
                    }
                } catch (InterruptedIOException e) {
                    // Unlike other IO errors, the status is left as it is and nothing is reported.
                    e.printStackTrace();
                    //cancel之后抛异常
                } catch (IOException e) {
                    e.printStackTrace();
                    // clearData may have nulled these fields while the request was running.
                    if (uploadTables != null && uploadListener != null) {
                        uploadTables.setUploadStatus(0);
                        uploadListener.onProgress(uploadTables);
                    }
                }
            }
           }
        }catch (Exception e){
            // Any other exception, such as one from a field nulled by clearData, is only logged;
            // the status is not changed.
            LogUtil.i("ddd",e.toString());
        }
    }

    /**
     * 请求上传成功后的文件 url 地址
     */
    private void getFileUrl() {
        // The finished file is looked up under its token at a fixed host, with the record's name
        // sent as the filename query parameter.
        RequestParams requestParams = new RequestParams("http://upload.example/bigfile/" + uploadTables.getToken());
        requestParams.addQueryStringParameter("filename", uploadTables.getVedioName());
        HttpUtil httpUtil = new HttpUtil(new NetWorkCallBack() {
            @Override
            public void callBack(String data, int tag) {
                LogUtil.i(TAG,"回调成功:上传成功后获取文件上传地址: "+ data);
                UploadGetParamBean urlBean = new Gson().fromJson(data, UploadGetParamBean.class);
                // A reply without a url changes nothing and reports nothing; only a non-empty url
                // sets status 3 and notifies the listener.
                if (urlBean != null && !TextUtils.isEmpty(urlBean.getUrl())) {
                    uploadTables.setFileUrl(urlBean.getUrl() + "");
                    uploadTables.setUploadStatus(3);
                    uploadListener.onProgress(uploadTables);
                }
            }

            @Override
            public void callError(Throwable ex, int tag) {
                LogUtil.i(TAG,"上传完成后请求文件地址失败回调:"+ ex.getMessage());
                // As a failed block: stops the upload and tells the listener, unless clearData ran.
                if (uploadTables != null && uploadListener != null) {
                    uploadTables.setUploadStatus(0);
                    uploadListener.onProgress(uploadTables);
                }
            }
        });
        try {
            // An exception while sending the request is only printed, leaving the status
            // unchanged.
            httpUtil.getNoHeader(requestParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
