/*
 * Settings page: it opens the change-password and feedback screens, clears the image loader caches
 * after confirmation, and signs out. Sign-out posts a logout request whose reply comes back to
 * callBack. On that tag callBack posts a ReLoginEvent and closes the page, while callError only
 * reports a network error.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.CommonUtils;
import com.belnelia.base.util.DialogUtils;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.CenterContainerActivity;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.event.ReLoginEvent;
import com.belnelia.squaredance.view.CustomedDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 个人设置页
 */
public class SettingFragment extends BaseFragment implements NetWorkCallBack {
    /**
     * SUCCESS is the tag given to the logout request, and callBack and callError receive it back.
     */
    private static final int SUCCESS = 1001;
    private static final int FAILURE = 2001;
    private HttpUtil httpUtil;
    private Dialog mDialog;

    @Bind(R.id.ll_titleBar_left)
    LinearLayout mLeftImage;
    @Bind(R.id.tv_titleBar_title)
    TextView mTitleText;
    /**
     * A single Intent is built in afterBindLayout and reused by both navigation rows. Each click
     * rewrites the same extra before starting, so the Intent carries the latest choice; clicks
     * must come after afterBindLayout.
     */
    private  Intent intent;

    @Override
    public int bindLayout() {
        return R.layout.fragment_setting;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        mTitleText.setText("设置");
        mLeftImage.setVisibility(View.VISIBLE);
        intent=new Intent(mContext,CenterContainerActivity.class);
    }

    private void settingLogout(){
        // CommonUtils.isDoubleClick is checked first, so a repeated tap does not send a second
        // logout request.
        if(!CommonUtils.isDoubleClick()){
            httpUtil=new HttpUtil(mContext, this, SUCCESS);
            try {
                // Opened before the request is sent; callBack and callError both close it.
                mDialog = DialogUtils.createLoadingDialog(mContext, "请稍后...");
                RequestParams params = new RequestParams(BaseConstants.LOGIN_REGISTER_URL+"/api/Account/Logout");
                httpUtil.post(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick(R.id.ll_titleBar_left)
    void back() {
        getActivity().finish();
    }

    @OnClick(R.id.rl_setting_changepwd)
    void clickPwd() {
        intent.putExtra("CenterContainerActivity", CenterContainerActivity.FRAGMENT_MODIFYPWD);
        startActivity(intent);
    }

    @OnClick(R.id.rl_setting_feedback)
    void clickFeedback() {
        intent.putExtra("CenterContainerActivity", CenterContainerActivity.FRAGMENT_FEEDBACK);
        startActivity(intent);
    }

    @OnClick(R.id.rl_clear_cache)
    void clickClearCache() {
        CustomedDialog.getSystemInstance(mContext, "", "是否清理缓存", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The image loader's memory and disk caches hold what the app caches.
                        if (ImageLoader.getInstance().isInited()) {
                            ImageLoader.getInstance().clearMemoryCache();
                            ImageLoader.getInstance().clearDiskCache();
                        }
                        // The completion toast shows even when the loader was never initialised
                        // and nothing was cleared.
                        ToastUtil.show(mContext, "清理完成");
                    }
                }, null).show();
    }

    @OnClick(R.id.btn_setting_signout)
    void clickSignout() {
        settingLogout();

    }

    @Override
    public void callBack(String data, int tag) {
        // The dialog is closed before the switch, so it ends for any tag.
        DialogUtils.closeDialog(mDialog);
        switch (tag){
            case SUCCESS:
                // Other screens learn of the sign-out through this event before the page closes.
                EventBus.getDefault().post(new ReLoginEvent(100));
                getActivity().finish();
                break;
            case FAILURE:

                break;
        }
    }

    @Override
    public void callError(Throwable e, int tag) {
        DialogUtils.closeDialog(mDialog);
        // Shows the fixed net_error string rather than the exception's own message.
        ToastUtil.show(mContext,R.string.net_error);
    }
}
