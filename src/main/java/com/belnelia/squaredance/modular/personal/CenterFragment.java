/*
 * Personal-center screen that shows the logged-in user's avatar and name from the application-wide
 * user info and sends menu taps to other activities. afterBindLayout registers with EventBus,
 * creates the image loader and fills the views from the cached user. Each RefreshInfoEvent first
 * shows the cached values, or a login prompt when there is no user, then fetches the profile from
 * the server. A successful reply is stored back in the application before the views are updated.
 * Taps that need an account post a ReLoginEvent when no user is logged in, and onDestroy
 * unregisters from EventBus.
 */
package com.belnelia.squaredance.modular.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.LogUtil;
import com.belnelia.base.util.SpCache;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.CenterContainerActivity;
import com.belnelia.squaredance.activity.UploadActivity;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.bean.ShareBean;
import com.belnelia.squaredance.bean.UserInfoRoot;
import com.belnelia.squaredance.event.ReLoginEvent;
import com.belnelia.squaredance.event.RefreshInfoEvent;
import com.belnelia.squaredance.interFace.MyShareContentCallback;
import com.belnelia.squaredance.util.ThumbnailImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.http.RequestParams;

public class CenterFragment extends BaseFragment {
    private final static String TAG = "CenterFragment";
    @Bind(R.id.iv_avatar)
    ImageView iv_avatar;
    @Bind(R.id.tv_username)
    TextView tv_username;
    @Bind(R.id.ll_jump_to_login)
    LinearLayout ll_jump_to_login;
    /**
     * Created in afterBindLayout, which must run before initPersonInfo or any event handler uses
     * it.
     */
    private ThumbnailImageLoader mImageLoader;

    @Override
    public int bindLayout() {
        return R.layout.fragment_center;
    }

    @Override
    public void afterBindLayout(Bundle paramBundle) {
        // Registration comes before anything else so RefreshInfoEvent posts reach this fragment;
        // onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Created before initPersonInfo, which needs it to show the cached avatar.
        mImageLoader = new ThumbnailImageLoader(mContext, R.mipmap.avatars_02, -1);
        initPersonInfo();
    }

    /**
     * Does nothing when no user is cached; any exception while reading or showing the user is
     * printed and the views keep their layout defaults.
     */
    private void initPersonInfo() {
        if (KmSquareApplication.getInstance().getUserInfo() != null) {
            try {
                UserInfoRoot.DataBean userInfo = KmSquareApplication.getInstance().getUserInfo();
                mImageLoader.displayImage(userInfo.getPhotoPath(), iv_avatar);
                tv_username.setText(userInfo.getUserName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delivered on the main thread, so it can write to the views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshInfoEvent event) {
        UserInfoRoot.DataBean userInfo = KmSquareApplication.getInstance().getUserInfo();
        // With no cached user, the avatar loader gets an empty path and the name shows the
        // login-or-register string.
        if (userInfo == null) {
            mImageLoader.displayImage("", iv_avatar);
            tv_username.setText(R.string.login_or_register);
        } else {
            mImageLoader.displayImage(userInfo.getPhotoPath(), iv_avatar);
            tv_username.setText(userInfo.getUserName());
        }
        // Runs in both branches, so every refresh also asks the server for the latest profile.
        getUserInfo();
    }

    private void getUserInfo() {
        // The tag 1 passed here is handed back to the callbacks, which do not read it.
        HttpUtil httpUtil = new HttpUtil(mContext, new NetWorkCallBack() {

            @Override
            public void callBack(String data, int tag) {
                // Runs when the request succeeds; a reply without a data object (logged out)
                // leaves the values that onEvent showed.
                UserInfoRoot userInfoRoot = new Gson().fromJson(data, UserInfoRoot.class);
                LogUtil.i(TAG, "个人信息" + data);
                UserInfoRoot.DataBean userInfo = userInfoRoot.getData();
                if (userInfo == null) {
                    return;
                }
                // Keeps only the part before the first space, for example "1990-01-01 00:00:00"
                // becomes "1990-01-01"; a profile may have no birthday.
                if (userInfo.getBirthday() != null) {
                    userInfo.setBirthday(userInfo.getBirthday().split(" ")[0]);
                }
                // The trimmed profile replaces the application-wide copy, and the views are then
                // filled from that stored copy.
                KmSquareApplication.getInstance().setUserInfo(userInfo);
                mImageLoader.displayImage(KmSquareApplication.getInstance().getUserInfo().getPhotoPath(), iv_avatar);
                tv_username.setText(KmSquareApplication.getInstance().getUserInfo().getUserName());
            }

            @Override
            public void callError(Throwable ex, int tag) {
            }
        }, 1);
        try {
            // The profile path is appended to the shared base URL; an exception while building or
            // sending the request is printed and no update follows.
            RequestParams params = new RequestParams(BaseConstants.LOGIN_REGISTER_URL + "api/Patient/Info");
            httpUtil.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in afterBindLayout so the event bus no longer holds this
        // fragment after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.rl_usercollect, R.id.rl_userdownload, R.id.rl_user_history, R.id.rl_user_setting, R.id.rl_myupload})
    void clickTo(View v) {
        Intent intent = new Intent(mContext, CenterContainerActivity.class);
        if (v.getId() == R.id.rl_userdownload) {
            intent.putExtra("CenterContainerActivity", CenterContainerActivity.FRAGMENT_DOWNLOAD);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_myupload) {
            Intent intentUpload = new Intent(mContext, UploadActivity.class);
            startActivity(intentUpload);
        } else if (KmSquareApplication.getInstance().getAccountId() == -1 || TextUtils.isEmpty(SpCache.getString("token", ""))) {
            EventBus.getDefault().post(new ReLoginEvent());
        } else {
            // The history, collection and setting rows each pick a fragment constant under the key
            // the container activity reads; download was handled above.
            switch (v.getId()) {
                case R.id.rl_user_history:
                    intent.putExtra("CenterContainerActivity", CenterContainerActivity.FRAGMENT_HISTORY);
                    break;
                case R.id.rl_usercollect:
                    intent.putExtra("CenterContainerActivity", CenterContainerActivity.FRAGMENT_COLLECTION);
                    break;
                case R.id.rl_user_setting:
                    intent.putExtra("CenterContainerActivity", CenterContainerActivity.FRAGMENT_SETTING);
                    break;
            }
            startActivity(intent);
        }
    }

    @OnClick(R.id.rl_user_share)
    void shareTo() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        ShareBean shareBean = new ShareBean();
        shareBean.msgTitle = "乐享广场舞";
        shareBean.msgDesc = "";
        shareBean.msgImgUrl = "";
        shareBean.msgLink = "http://www.dance-app.example/weixin/App/Dancing/appDownload";

        oks.setShareContentCustomizeCallback(new MyShareContentCallback(mContext, shareBean));
        // 启动分享GUI
        oks.show(mContext);
    }

    @OnClick(R.id.tv_username)
    void clickName() {
        // Only the account id is checked here, whereas clickTo also checks the saved token.
        if (KmSquareApplication.getInstance().getAccountId() == -1) {
            EventBus.getDefault().post(new ReLoginEvent());
        } else {
            goToPersonInfoFragment();
        }
    }

    private void goToPersonInfoFragment() {
        Intent intent = new Intent(mContext, CenterContainerActivity.class);
        intent.putExtra("CenterContainerActivity", CenterContainerActivity.FRAGMENT_PERSONINFO);
        startActivity(intent);
    }

}
