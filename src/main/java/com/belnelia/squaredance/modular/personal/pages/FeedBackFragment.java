/*
 * Lets a signed-in user write feedback with an email address and optional pictures, then posts it
 * to the server. Pictures arrive and leave through EventBus events that edit picList, which the
 * grid adapter displays and which carries a null marker at its end while more pictures can be
 * added. Submitting validates login, email and text. When pictures exist it uploads them first and
 * builds a comma-joined picUrl from the reply, and sendFeedBack then posts the form. Both requests
 * answer through callBack and callError, told apart by their request tags.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.GroupConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.CommonUtils;
import com.belnelia.base.util.DialogUtils;
import com.belnelia.base.util.LogUtil;
import com.belnelia.base.util.SpCache;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.event.DeletePicEvent;
import com.belnelia.squaredance.event.PicPathEvent;
import com.belnelia.squaredance.event.ReLoginEvent;
import com.belnelia.squaredance.modular.personal.adapter.AddPicAdapter;
import com.belnelia.squaredance.util.BitmapUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 反馈意见
 */
public class FeedBackFragment extends BaseFragment implements NetWorkCallBack {
    private static final String TAG = "FeedBackFragment";
    //发送反馈请求
    private static final int HTTP_SEND_FEEDBACK_TAG = 1;
    //上传图片
    private static final int UPLOADIMAGE = 201;
    /**
     * Replaced on every request; the tag passed at construction decides which branch of callBack
     * handles the reply.
     */
    private HttpUtil httpUtil;
    private Gson mGson;
    private Dialog loadingDialogFragment;
    private Bundle bundle;
    private String title = "";
    private String menuName;
    /**
     * The bound view fields are package-private so the binder in the same package can assign and
     * clear them.
     */
    @Bind(R.id.ll_add_image_hint)
    LinearLayout ll_add_image_hint;
    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.et_email_address)
    EditText et_email_address;
    @Bind(R.id.tv_titleBar_title)
    TextView mTitleText;
    @Bind(R.id.ll_titleBar_left)
    LinearLayout mLeftImage;
    @Bind(R.id.tv_total_words)
    //计算输入字数
            TextView mTv_words;
    //反馈内容
    @Bind(R.id.et_feedback)
    EditText mEt_feedBack;
    @Bind(R.id.btn_submit)
    Button btn_submit;
    @Bind(R.id.tv_divide)
    TextView tv_divide;
    /**
     * Comma-joined URLs of the uploaded pictures; reset to empty on each submit and filled only by
     * the UPLOADIMAGE reply.
     */
    private String picUrl;
    private AddPicAdapter picAdapter;
    /**
     * Picture paths shown by the grid; afterBindLayout seeds it with one null, and the event
     * handlers append null again only at the end.
     */
    private List<String> picList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.fragment_center_setting_feedback;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so picture events reach the fragment for
        // its whole lifetime.
        EventBus.getDefault().register(this);
        initView();
        mGson = new Gson();
        bundle = getArguments();
        // Requires an arguments Bundle; menuName falls back to an empty string when the key is
        // absent.
        menuName = bundle.getString("menuName", "");
        title = bundle.getString("title");
        // Seeded before the adapter is built, so the grid starts with only this entry and
        // picList.get(0) stays null until a picture arrives.
        picList.add(null);
        initListener();
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Four pictures per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        picAdapter = new AddPicAdapter(mContext, picList);
        recyclerView.setAdapter(picAdapter);
    }

    private void initListener() {
        mEt_feedBack.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's full text rather than the callback arguments; e.g. after 12
                // characters the counter shows 12/800 and the submit button gets the gradient
                // background, turning grey again when the text is cleared.
                Editable editable = mEt_feedBack.getText();
                int len = editable.length();
                if (len == 0) {
                    btn_submit.setBackgroundColor(getResources().getColor(R.color.bg_light_grey));
                } else {
                    btn_submit.setBackgroundResource(R.drawable.gradient_shape_with_corners);
                }
                Log.i(TAG, "反馈当前字数: " + len);
                mTv_words.setText(len + "/800");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initView() {
        mTitleText.setText("意见反馈");
        mLeftImage.setVisibility(View.VISIBLE);
        tv_divide.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PicPathEvent event) {
        // remove(null) drops the trailing marker so the new paths go before it; the marker is
        // appended again only while the list is below GroupConstants.MAX_IMG_COUNT, so a full list
        // has no add entry.
        ll_add_image_hint.setVisibility(View.GONE);
        picList.remove(null);
        picList.addAll(event.getPathList());
        if (picList.size() < GroupConstants.MAX_IMG_COUNT) {
            picList.add(null);
        }
        // Empties the event's path list once its entries have been copied into picList.
        event.getPathList().clear();
        picAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeletePicEvent event) {
        // Example: [a, b, null] minus a gives [b, null]; minus b then leaves [null], size 1, which
        // shows the hint again. If the list was full with no marker, the last-entry check appends
        // one after the removal.
        if (!TextUtils.isEmpty(event.getPath())) {
            picList.remove(event.getPath());
            if (picList.get(picList.size() - 1) != null) {
                picList.add(null);
            }
            picAdapter.notifyDataSetChanged();
            if (picList.size() == 1) {
                ll_add_image_hint.setVisibility(View.VISIBLE);
            }
        }
    }

    private void uploadImage() {
        // Runs on a new thread; each non-null path is scaled by BitmapUtils.decodeScaleImage with
        // 640 and 960 and added as a multipart part keyed by "upload" plus the current time in
        // milliseconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("http://upload.feedback-host.example/");
                params.setMultipart(true);
                File file = null;
                for (int i = 0; i < picList.size(); i++) {
                    try {
                        if (picList.get(i) != null) {
                            file = new File(picList.get(i));
                            file = BitmapUtils.decodeScaleImage(picList.get(i), file.getName(), 640, 960);
                            String fileKey = "upload" + System.currentTimeMillis();
                            params.addBodyParameter(fileKey, file, "image/*");
                        }
                    } catch (Exception e) {
                        // A picture that fails to load or scale is skipped, and the remaining ones
                        // are still added.
                        continue;
                    }
                }
                // The reply arrives in callBack under UPLOADIMAGE, which parses the URLs and then
                // calls sendFeedBack.
                httpUtil = new HttpUtil(mContext, FeedBackFragment.this, UPLOADIMAGE);
                try {
                    httpUtil.postImage(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    @Override
    public void onResume() {
        super.onResume();
        // 开启定时器，获取焦点，自动弹出软键盘
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager)
                        mEt_feedBack.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEt_feedBack, InputMethodManager.SHOW_FORCED);
            }
        }, 300);
    }

    @OnClick(R.id.btn_submit)
    void clickTitleRight() {
        // Requires both an account id other than -1 and a non-empty stored token; otherwise a
        // ReLoginEvent is posted and nothing is validated or sent.
        if (KmSquareApplication.getInstance().getAccountId() != -1 &&
                !TextUtils.isEmpty(SpCache.getString("token", ""))) {
            // Checks run in order: email format first, then non-blank feedback text, each
            // returning early with its own message.
            if (!CommonUtils.checkEmail(et_email_address.getText().toString())) {
                ToastUtil.show(mContext, "请输入正确的邮箱地址");
                return;
            }
            if (TextUtils.isEmpty(mEt_feedBack.getText().toString().trim())) {
                new AlertDialog.Builder(getContext())
                        .setTitle("提醒")
                        .setMessage("请写下您不满意的地方")
                        .setPositiveButton("确定", null).create().show();
                return;
            }
            loadingDialogFragment = DialogUtils.createLoadingDialog(mContext);
            // Cleared before each attempt so a second submit does not append to the URLs of the
            // first.
            picUrl = "";
            // null only ever sits at the end, so a non-null first entry means at least one picture
            // is attached.
            if (picList.get(0) != null) {
                uploadImage();
            } else {
                sendFeedBack();
            }
        } else {
            EventBus.getDefault().post(new ReLoginEvent());
        }
    }

    @OnClick(R.id.ll_titleBar_left)
    void back() {
        // Closes the keyboard before finishing the host activity.
        CommonUtils.closeKeybord(mEt_feedBack, mContext);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 发送意见反馈
     */
    private void sendFeedBack() {
        httpUtil = new HttpUtil(mContext, this, HTTP_SEND_FEEDBACK_TAG);
        try {
            // Posts the menu name from the arguments, the email as typed, the trimmed feedback
            // text, picUrl (empty without pictures), a fixed Source of gcw and an empty Title.
            RequestParams params = new RequestParams(BaseConstants.LOGIN_REGISTER_URL + "/api/FeedBack/InsertFeedBack");
            params.addBodyParameter("MenuName", menuName + "");
            params.addBodyParameter("Email", et_email_address.getText().toString());
            params.addBodyParameter("OpinionsContent", mEt_feedBack.getText().toString().trim() + "");
            params.addBodyParameter("PictureUrl", picUrl + "");
            params.addBodyParameter("Source", "gcw");
            params.addBodyParameter("Title","");
            httpUtil.post(params);
        } catch (Exception e) {
            e.printStackTrace();
            // Dismissed here so the loading dialog does not remain after the request fails to
            // build or send.
            loadingDialogFragment.dismiss();
        }
    }

    @Override
    public void callBack(String data, int requestTag) {
        switch (requestTag) {
            // Success clears the text, shows a thank-you toast, closes the keyboard and finishes
            // the activity.
            case HTTP_SEND_FEEDBACK_TAG:
                try {
                    if (loadingDialogFragment != null) {
                        loadingDialogFragment.dismiss();
                    }
                    mEt_feedBack.setText("");
                    ToastUtil.show(mContext, "我们已收到您的反馈意见，谢谢", Toast.LENGTH_LONG);
                    CommonUtils.closeKeybord(mEt_feedBack, mContext);
                    getActivity().finish();
                } catch (Exception e) {

                }
                break;
            case UPLOADIMAGE:
                try {
                    // Expects a JSON array of objects with a url field; e.g. [{url: u1}, {url:
                    // u2}] builds picUrl "u1,u2" with no comma after the last entry. A parse
                    // failure goes to callError, so the feedback itself is not sent.
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String path = jsonObject.getString("url");
                        LogUtil.i(TAG, path);
                        picUrl = picUrl + path + (i == jsonArray.length() - 1 ? "" : ",");
                    }
                    sendFeedBack();
                } catch (JSONException e) {
                    callError(e, requestTag);
                } catch (Exception e) {
                    callError(e, requestTag);
                }
                break;
        }
    }

    @Override
    public void callError(Throwable e, int requestTag) {
        // Shared by both request tags: dismisses the loading dialog when one exists and shows a
        // generic network error, leaving the typed text and pictures in place.
        if (loadingDialogFragment != null) {
            loadingDialogFragment.dismiss();
        }
        ToastUtil.show(mContext, R.string.net_error);
    }
}
