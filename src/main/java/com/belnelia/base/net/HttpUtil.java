package com.belnelia.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.belnelia.base.util.SpCache;
import com.belnelia.squaredance.event.ReLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Sends one request through xUtils and hands the reply to the NetWorkCallBack on the main thread.
 * The body is handed on as it came, whatever its ResultCode; the callers check it themselves.
 * get, post and postImage send the saved login token in the header "token"; the NoHeader variants
 * send only what the caller set. An HTTP 401 reply means the login is missing or expired: it
 * posts a ReLoginEvent, then reaches callError as a ReLoginException.
 */
public class HttpUtil {

    /**
     * Only this status becomes a ReLoginEvent; every other failure reaches callError as it came.
     */
    private static final int HTTP_UNAUTHORIZED = 401;

    private NetWorkCallBack callBack;
    private int requestCode;

    /**
     * The context is not kept; the instance may be made on any thread.
     */
    public HttpUtil(Context context, NetWorkCallBack callBack, int requestCode) {
        // The callback is called for every reply, so it must not be null.
        this.callBack = callBack;
        this.requestCode = requestCode;
    }

    public HttpUtil(NetWorkCallBack callBack) {
        // No context and request code 0, for callers that send one kind of request.
        this(null, callBack, 0);
    }

    public void get(RequestParams params) {
        addToken(params);
        x.http().get(params, new ReplyCallback());
    }

    public void post(RequestParams params) {
        addToken(params);
        x.http().post(params, new ReplyCallback());
    }

    /**
     * 上传图片: a multipart post of the files the caller added.
     */
    public void postImage(RequestParams params) {
        // This must be set before post, which adds the token and sends; xUtils then sends the
        // added files as multipart/form-data.
        params.setMultipart(true);
        post(params);
    }

    public void getNoHeader(RequestParams params) {
        x.http().get(params, new ReplyCallback());
    }

    public void postNoHeader(RequestParams params) {
        x.http().post(params, new ReplyCallback());
    }

    private void addToken(RequestParams params) {
        String token = SpCache.getString("token", "");
        // A missing or empty token sends the request without the header, just as the NoHeader
        // variants do.
        if (!TextUtils.isEmpty(token)) {
            params.addHeader("token", token);
        }
    }

    /**
     * xUtils calls these on the main thread.
     */
    private class ReplyCallback implements Callback.CommonCallback<String> {

        @Override
        public void onSuccess(String result) {
            callBack.callBack(result, requestCode);
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Without this check, a throw inside onSuccess would also reach callError, and one
            // reply would be reported twice.
            if (isOnCallback) {
                // Thrown by callBack itself, not by the transport.
                ex.printStackTrace();
                return;
            }
            if (ex instanceof HttpException && ((HttpException) ex).getCode() == HTTP_UNAUTHORIZED) {
                // The caller still gets callError after the event, so every request ends in
                // exactly one callback.
                EventBus.getDefault().post(new ReLoginEvent());
                callBack.callError(new ReLoginException(), requestCode);
                return;
            }
            callBack.callError(ex, requestCode);
        }

        /**
         * A cancelled request reaches neither callBack nor callError.
         */
        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
