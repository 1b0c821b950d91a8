/*
 * Lets a signed-in user change their password. sendPassword checks the three fields in order,
 * shows a toast and stops at the first failed check, and only when every check passes posts the
 * change with the account id. The reply comes back through callBack, which parses the result code.
 * On success it posts a ReLoginEvent and closes the activity, while parse errors and network
 * failures both end in callError, which shows the message in a toast.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.SpCache;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.event.ReLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class ModifyPwdFragment extends BaseFragment implements NetWorkCallBack {

    @Bind(R.id.iv_titleBar_left)
    ImageView mLeftImage;
    @Bind(R.id.et_oldpwd)
    EditText et_oldpwd;
    @Bind(R.id.et_newpwd)
    EditText et_newpwd;
    @Bind(R.id.et_newpwd_confirm)
    EditText et_newpwd_conf;

    /**
     * Replaced with a new HttpUtil, tagged MODIFY_SUCCESS, on every submit that passes the checks.
     */
    private HttpUtil httpUtil;
    private Gson mGson;

    /**
     * Tag sent with the change-password request and matched in callBack; the reply it marks may
     * still carry a failure code.
     */
    private static final int MODIFY_SUCCESS = 2001;

    @Override
    public int bindLayout() {
        return R.layout.fragment_center_modify_pwd;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        mLeftImage.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.iv_titleBar_left)
    void back() {
        getActivity().finish();
    }

    /**
     * temp_password is the new password as typed; it is sent, never stored.
     */
    private boolean isChecked = true;
    private String temp_password;

    @OnClick(R.id.btn_finished)
    void sendPassword() {

        // All three values are trimmed, so leading and trailing spaces never reach the comparisons
        // or the request.
        String oldPwd = et_oldpwd.getText().toString().trim();
        temp_password = et_newpwd.getText().toString().trim();
        String newPwdConfirm = et_newpwd_conf.getText().toString().trim();
        SpCache.getString("password", "000");

        if (TextUtils.isEmpty(oldPwd)) {
            Toast.makeText(mContext, "旧密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // This length check reads the field's raw text rather than the trimmed oldPwd, so
            // surrounding spaces count toward the 6 to 18 range; "12345 " trims to five characters
            // yet passes.
            if(et_oldpwd.length()<6||et_oldpwd.length()>18){
                Toast.makeText(mContext, "旧密码长度不对，密码长度应为6-18位", Toast.LENGTH_SHORT).show();
                return;
            }

            if (TextUtils.isEmpty(temp_password)) {
                Toast.makeText(mContext, "新密码不能为空", Toast.LENGTH_SHORT).show();
            } else {
                if (TextUtils.isEmpty(newPwdConfirm)) {
                    Toast.makeText(mContext, "确认密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Length is checked before the confirmation match, so a matching 5-character
                    // pair gets the length message rather than a mismatch.
                    if (temp_password.length() < 6 || temp_password.length() > 18) {
                        Toast.makeText(mContext, "新密码长度需要6-18位", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!temp_password.equals(newPwdConfirm)) {
                        Toast.makeText(mContext, "密码不一致", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Reusing the old password is refused only when the trimmed texts are
                        // exactly equal.
                        if(oldPwd.equals(temp_password)){
                            Toast.makeText(mContext, "新密码与旧密码相同", Toast.LENGTH_SHORT).show();
                        }else {
                            httpUtil = new HttpUtil(mContext, this, MODIFY_SUCCESS);
                            RequestParams params = new RequestParams(BaseConstants.LOGIN_REGISTER_URL + "/api/Account/ChangePassword/");
                            params.addBodyParameter("OldPassword", oldPwd);
                            params.addBodyParameter("NewPassword", temp_password);
                            params.addBodyParameter("ConfirmPassword", newPwdConfirm);
                            params.addBodyParameter("Androids", "Android");
                            // The account id comes from the application instance; the Androids
                            // field is always sent with the fixed value Android.
                            params.addBodyParameter("AccountId", "" + KmSquareApplication.getInstance().getAccountId());
                            try {
                                httpUtil.post(params);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

    }


    @Override
    public void callBack(String result, int tag) {
        switch (tag) {

            case MODIFY_SUCCESS:
                try {
                    mGson = new Gson();
                    // Gson fills SmsCode by matching the JSON keys to its field names, and only
                    // ResultCode is read afterwards.
                    SmsCode model = mGson.fromJson(result, SmsCode.class);
                    // Any ResultCode other than 0 is a failure.
                    if (model.ResultCode != 0) {
                        Toast.makeText(getContext(), "数据异常", Toast.LENGTH_SHORT).show();
                    } else {
                        ToastUtil.show(mContext, "修改成功");
                        // 100 is the code this page sends.
                        EventBus.getDefault().post(new ReLoginEvent(100));  // 修改or重置密码时，需要更新密码
                        getActivity().finish();
                    }
                } catch (Exception e) {
                    // Any exception while parsing or reading the reply lands here and is shown
                    // through callError, the same way as a network failure.
                    callError(e, tag);
                }
                break;
        }
    }

    @Override
    public void callError(Throwable e, int tag) {
        ToastUtil.show(mContext, e.getMessage());
    }

    /**
     * Target class for Gson; its field names must match the reply's JSON keys exactly, including
     * capital letters.
     */
    class SmsCode {
        public String RecordsCount;
        public int PagesCount;
        public Object Data;
        public Object ResultMessage;
        public int ResultCode;
    }
}
