/*
 * Shows and edits the user's profile. afterBindLayout requests it, and callBack fills the rows and
 * keeps the parsed record in userInfo. Tapping a row opens an editor screen; the edited value
 * comes back as an EventBus event whose handler updates both the row text and userInfo and marks
 * the page changed. Leaving through back, the title-bar right button or the system back key asks
 * whether to save when something changed. Saving uploads a newly picked photo first, stores its
 * returned URL in userInfo, then posts the whole record as JSON. All three requests share callBack
 * and callError, which tell them apart by tag.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.DialogUtils;
import com.belnelia.base.util.LogUtil;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.CenterContainerActivity;
import com.belnelia.squaredance.activity.PickOrTakeImageActivity;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.bean.UserInfoRoot;
import com.belnelia.squaredance.event.BirthdayEvent;
import com.belnelia.squaredance.event.NameEvent;
import com.belnelia.squaredance.event.PicPathEvent;
import com.belnelia.squaredance.event.RefreshInfoEvent;
import com.belnelia.squaredance.event.SexEvent;
import com.belnelia.squaredance.util.BitmapUtils;
import com.belnelia.squaredance.util.ThumbnailImageLoader;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

/**
 * 个人信息页
 */
public class PersonalInfoFragment extends BaseFragment implements NetWorkCallBack {

    private ThumbnailImageLoader imageLoader;
    private Gson mGson;

    /**
     * These are the request tags given to HttpUtil and handed back to callBack and callError,
     * which switch on them to know which reply arrived.
     */
    private static final int GETUSERINFO = 1;
    private static final int POSTUSERINFO = 2;
    private static final int UPLOADIMAGE = 3;

    /**
     * Holds the latest upload or save request; getUserInfo uses its own local instead.
     */
    private HttpUtil httpUtil;
    /**
     * Shared by the load and save flows: each flow creates it, and callBack or callError closes
     * it.
     */
    private Dialog mLoadingDialog;

    @Bind(R.id.rl_photo)
    RelativeLayout rl_photo;
    @Bind(R.id.iv_photo)
    ImageView iv_photo;
    @Bind(R.id.rl_nick_name)
    RelativeLayout rl_nick_name;
    @Bind(R.id.tv_nickname)
    TextView tv_nickname;
    @Bind(R.id.rl_sex)
    RelativeLayout rl_sex;
    @Bind(R.id.tv_sex)
    TextView tv_sex;
    @Bind(R.id.rl_date)
    RelativeLayout rl_date;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.rl_phone_num)
    RelativeLayout rl_phone_num;
    @Bind(R.id.tv_phone_num)
    TextView tv_phone_num;
    @Bind(R.id.tv_titleBar_right)
    TextView tv_titleBar_right;
    @Bind(R.id.tv_titleBar_title)
    TextView mTitle;

    /**
     * Local file path of a newly picked photo. A non-empty value means saving must upload the
     * image before posting the profile.
     */
    private String photoPath;
    /**
     * Filled only by the GETUSERINFO response; until then the edit rows do nothing.
     */
    private UserInfoRoot.DataBean userInfo;
    /**
     * Set by every edit event and cleared after a successful save; it decides whether leaving the
     * page prompts to save.
     */
    private boolean isChanged;

    @Override
    public int bindLayout() {
        return R.layout.fragment_person_info;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        // Registered before the first request so that edit events posted while this page is alive
        // reach it; onDestroy unregisters.
        EventBus.getDefault().register(this);
        mTitle.setText("个人信息");
        // Gson and the image loader are created before getUserInfo because the GETUSERINFO reply
        // uses both, to parse the record and to show the avatar.
        mGson = new Gson();
        imageLoader = new ThumbnailImageLoader(mContext, R.mipmap.avatars_02, -1);
        getUserInfo();
        tv_titleBar_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick(R.id.ll_titleBar_left)
    void back() {
        // With no edits the page closes straight away; otherwise the dialog decides between saving
        // and discarding.
        if (isChanged) {
            showSaveAlertDialog();
        } else {
            getActivity().finish();
        }
    }

    /**
     * Behaves the same as back: the right button saves only through the confirmation dialog and
     * closes directly when nothing changed.
     */
    @OnClick(R.id.ll_titleBar_right)
    void saveChange() {
        if (isChanged) {
            showSaveAlertDialog();
        } else {
            getActivity().finish();
        }
    }

    //显示保存对话框
    private void showSaveAlertDialog() {
        new AlertDialog.Builder(mContext).setMessage("是否保存修改信息？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The loading dialog is created here and closed by callBack or callError
                        // when the last request of the chain ends.
                        mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
                        // A picked photo forces the upload-then-post chain, so the posted profile
                        // carries the URL returned by the upload instead of the old photo URL.
                        if (!TextUtils.isEmpty(photoPath)) {
                            uploadImage();
                        } else {
                            postPersonalInfo();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes the page and drops the edits, which live only in userInfo and the
                // row texts.
                getActivity().finish();
            }
        }).show();
    }

    //    uploadImage
    private void uploadImage() {
        // Decoding and scaling the picture run on a separate thread; the reply still comes back
        // through callBack with the UPLOADIMAGE tag.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestParams params = new RequestParams("http://upload.imagehost.example/");
                params.setMultipart(true);
                File file = new File(photoPath);
                // The file is replaced by the result of BitmapUtils.decodeScaleImage, called with
                // 640 and 960 as its size arguments, so the upload sends that result rather than
                // the picked original.
                file = BitmapUtils.decodeScaleImage(photoPath, file.getName(), 640, 960);
                // The part name embeds the current time in milliseconds, so each upload uses a
                // different field name.
                String paramName = "upload" + System.currentTimeMillis();
                params.addBodyParameter(paramName, file, "image/*");
                LogUtil.i("hh", "" + paramName);
                httpUtil = new HttpUtil(mContext, PersonalInfoFragment.this, UPLOADIMAGE);
                try {
                    httpUtil.postImage(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    //    postPersonalInfo
    private void postPersonalInfo() {
        httpUtil = new HttpUtil(mContext, this, POSTUSERINFO);
        try {
            // Same endpoint as the GET in getUserInfo. The whole userInfo record, including any
            // URL set by the upload step, is sent as the JSON body.
            RequestParams params = new RequestParams(BaseConstants.LOGIN_REGISTER_URL + "api/Patient/Info");
            params.addHeader("Content-Type", "application/json");
            params.setAsJsonContent(true);
            params.setBodyContent(mGson.toJson(userInfo));
            httpUtil.post(params);
        } catch (Exception e) {
            e.printStackTrace();
            // A thrown exception ends the save here, so the dialog opened in showSaveAlertDialog
            // is closed directly.
            DialogUtils.closeDialog(mLoadingDialog);
        }
    }

    //    PicPathEvent
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PicPathEvent event) {
        isChanged=true;
        // Only the first path in the list is used, since the page shows a single avatar.
        photoPath = event.getPathList().get(0);
        loadPhoto();
    }

    //load photo
    private void loadPhoto() {
        // A Handler created on the main thread, where this MAIN-mode event runs, defers the
        // display to a later pass of the main loop, after the event handler has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(photoPath))
                    imageLoader.displayImage("file://" + photoPath, iv_photo);
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        // Returning true consumes the back key, so the save prompt in back runs instead of the
        // default back handling.
        back();
        return true;
    }

    //  get user info
    private void getUserInfo() {
        // Opened here and closed in the GETUSERINFO branch or in callError.
        mLoadingDialog = DialogUtils.createLoadingDialog(mContext);
        // A local HttpUtil rather than the field; the upload and save requests keep theirs in the
        // httpUtil field.
        HttpUtil httpUtil = new HttpUtil(mContext, this, GETUSERINFO);
        try {
            RequestParams params = new RequestParams(BaseConstants.LOGIN_REGISTER_URL + "api/Patient/Info");
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.rl_photo)
    void selectPhoto(View view) {
        Intent intent = new Intent(mContext, PickOrTakeImageActivity.class);
        // The screen is started with startActivity, so a photo change reaches this page only
        // through the PicPathEvent handler, not as an activity result.
        intent.putExtra("isPersonalPhoto", true);
        startActivity(intent);
    }

    @OnClick(R.id.rl_nick_name)
    void inputName(View view) {
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(mContext, CenterContainerActivity.class);
        // The "other" extra selects the field: 0 for the nickname here, 1 for sex and 2 for
        // birthday below. "other1" carries the current value: a String for name and birthday, an
        // int for sex.
        intent.putExtra("CenterContainerActivity", CenterContainerActivity.FRAGMENT_MODIFY_PERSONINFO);
        Bundle bundle = new Bundle();
        bundle.putInt("other", 0);
        bundle.putString("other1", userInfo.getUserName());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.rl_sex)
    void inputSex(View view) {
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(mContext, CenterContainerActivity.class);
        intent.putExtra("CenterContainerActivity", CenterContainerActivity.FRAGMENT_MODIFY_PERSONINFO);
        Bundle bundle = new Bundle();
        bundle.putInt("other", 1);
        bundle.putInt("other1", userInfo.getSex());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @OnClick(R.id.rl_date)
    void inputBirthday(View view) {
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent(mContext, CenterContainerActivity.class);
        intent.putExtra("CenterContainerActivity", CenterContainerActivity.FRAGMENT_MODIFY_PERSONINFO);
        Bundle bundle = new Bundle();
        bundle.putInt("other", 2);
        bundle.putString("other1", userInfo.getBirthday());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 事件
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NameEvent event) {
        isChanged=true;
        // The row text and userInfo are updated together, so the value shown is the value the save
        // posts.
        tv_nickname.setText(event.name);
        userInfo.setUserName(event.name);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SexEvent event) {
        isChanged=true;
        // Sex code 1 shows 男, and any other code, including 0, shows 女; callBack applies the same
        // rule when loading.
        if (event.sex == 1) {
            tv_sex.setText("男");
        } else {
            tv_sex.setText("女");
        }
        userInfo.setSex(event.sex);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BirthdayEvent event) {
        isChanged=true;
        // The birthday is shown exactly as received, while the load path cuts off everything after
        // the first space.
        tv_date.setText(event.birthday);
        userInfo.setBirthday(event.birthday);
    }


    /**
     * callBack
     **/
    @Override
    public void callBack(String data, int tag) {
        switch (tag) {
            case GETUSERINFO:
                DialogUtils.closeDialog(mLoadingDialog);
                // The reply is parsed into UserInfoRoot and only its data part is kept; later
                // edits and the save all work on this object.
                UserInfoRoot userInfoRoot = mGson.fromJson(data, UserInfoRoot.class);
                userInfo = userInfoRoot.getData();

                imageLoader.displayImage(userInfo.getPhotoPath(), iv_photo);
                if (!TextUtils.isEmpty(userInfo.getUserName())) {
                    tv_nickname.setText(userInfo.getUserName());
                }

                if (userInfo.getSex() == 1) {
                    tv_sex.setText("男");
                } else {
                    tv_sex.setText("女");
                }

                // Only the text before the first space is displayed, so a value such as "A B"
                // shows as "A", while userInfo keeps the full string.
                if (!TextUtils.isEmpty(userInfo.getBirthday()))
                    tv_date.setText(userInfo.getBirthday().split(" ")[0]);

                if (!TextUtils.isEmpty(userInfo.getPhoneNumber()))
                    tv_phone_num.setText(userInfo.getPhoneNumber());

                if (!TextUtils.isEmpty(userInfo.getPhotoPath()))
                    imageLoader.displayImage(userInfo.getPhotoPath(), iv_photo);
                break;

            case POSTUSERINFO:
                // Other screens learn of the saved profile through RefreshInfoEvent. The page is
                // told to finish before isChanged is reset.
                ToastUtil.show(mContext, "保存成功");
                DialogUtils.closeDialog(mLoadingDialog);
                EventBus.getDefault().post(new RefreshInfoEvent());
                getActivity().finish();
                isChanged=false;
                break;

            case UPLOADIMAGE:
                try {
                    // A reply that is not a JSON array throws JSONException and is reported
                    // through callError without posting.
                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String url = jsonObject.getString("url");
                        // required keys; a missing one aborts the save
                        jsonObject.getString("filename");
                        jsonObject.getString("attachment");
                        // Only the first entry's URL becomes the new photo. An empty array leaves
                        // the old photo path in userInfo and still posts the profile.
                        if (i == 0) {
                            userInfo.setPhotoPath(url);
                        }
                    }
                    // The profile is posted only after a successful parse; a JSONException stops
                    // the save without posting, and ends it as a failed request does.
                    postPersonalInfo();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reused to report the parse failure: it shows the exception message and
                    // closes the loading dialog.
                    callError(e, tag);
                }
                break;
        }
    }

    @Override
    public void callError(Throwable e, int tag) {
        // Every failure, whatever its tag, shows the message and closes the loading dialog.
        // isChanged stays set, so leaving again prompts once more.
        ToastUtil.show(mContext, e.getMessage());
        DialogUtils.closeDialog(mLoadingDialog);
    }


}
