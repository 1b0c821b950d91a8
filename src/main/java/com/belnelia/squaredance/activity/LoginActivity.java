/*
 * Signs a user in with a two-request chain that runs through one callback. doLogin validates the
 * inputs, opens a loading dialog and posts the credentials tagged LOGIN. A successful LOGIN
 * response stores the account id and token and then issues a GET tagged GETUSERINFO. That profile
 * response is cached in the application, and the screen then closes or jumps to the main screen.
 * The dialog, the username and the httpUtil field are shared across these steps, and callError
 * closes the dialog on any failure.
 */
package com.belnelia.squaredance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.CheckUtils;
import com.belnelia.base.util.DialogUtils;
import com.belnelia.base.util.LogUtil;
import com.belnelia.base.util.SpCache;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.bean.LoginUserInfoBean;
import com.belnelia.squaredance.bean.UserInfoRoot;
import com.belnelia.squaredance.event.RefreshInfoEvent;
import com.belnelia.squaredance.util.StatBarUtils;
import com.belnelia.squaredance.view.ClearEditText;
import com.belnelia.squaredance.welcome.MainActivity;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

public class LoginActivity extends BaseActivity implements NetWorkCallBack {

    private static final String TAG = "LoginActivity";
    public static final String TAG_FOR_LOGIN = "logintype";//区分是否是直接启动定制app，值为100时登录后跳转首页

    @Bind(R.id.et_login_phonenumber)
    ClearEditText et_phoneNumber;
    @Bind(R.id.et_login_password)
    ClearEditText et_pwd;

    private HttpUtil httpUtil;//登陆请求
    /**
     * These tags are passed to each HttpUtil and come back in callBack or callError, and
     * callBack's switch uses them to tell the two responses apart.
     */
    private static final int LOGIN = 1;
    private static final int GETUSERINFO = 2;
    private Dialog mDialog;
    private String username, password, mToken;//用户名密码
    private Gson mGson;


    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {

        StatusBarUtil.setTranslucent(this,0);
        StatBarUtils.StatusBarLightMode(this);
        KmSquareApplication.getInstance().addActivity(this);
        initInput();

    }


    //初始化EditText的内容，可以没有
    private void initInput() {
        et_phoneNumber.setText(SpCache.getString("temp_username", ""));
        et_pwd.setText(SpCache.getString("temp_password", ""));
    }

    @OnClick({R.id.iv_back})
    void backTo(){
        finish();
    }

    @OnClick({R.id.btn_login_login})
    void doIt() {
        doLogin();
    }

    @OnClick({R.id.btn_login_register})
    void doRegister() {
        // Passes on the incoming logintype extra (0 when absent), so that registration receives
        // the same value that decides post-login navigation here.
        startActivity(new Intent(this, RegisterActivity.class).putExtra(TAG_FOR_LOGIN, getIntent().getIntExtra(TAG_FOR_LOGIN, 0)));
    }

    @OnClick({R.id.tv_login_forget_password})
    void jumpToPwd() {
        startActivity(new Intent(this, ForgetPwdActivity.class));
    }

    /**
     * 登陆请求
     */
    private void doLogin() {
        //用户名和密码
        username = et_phoneNumber.getTextDeleteSpace();
        password =et_pwd.getText().toString().trim();
        //登录类型，手机号登录为2
        int type = 1;
        // The type defaults to 1 and becomes 2 only when the name passes the phone-number check,
        // so an account name like "alice" is sent as type 1.
        if (CheckUtils.isPhoneNumberValid(username)) {
            type = 2;
        }
        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(LoginActivity.this, "请输入用户名");
        } else if (TextUtils.isEmpty(password)) {
            ToastUtil.show(LoginActivity.this, "请输入密码");
        } else {
            // The dialog stays open for both requests and is closed only in callError or at the
            // end of the GETUSERINFO branch.
            mDialog = DialogUtils.createLoadingDialog(this, "请稍后...");//创建网络加载框
            //登陆
            httpUtil = new HttpUtil(this, this, LOGIN);//登陆
            RequestParams params = new RequestParams(BaseConstants.LOGIN_REGISTER_URL + "api/NetworkMedical/Login");//登陆地址
            params.addBodyParameter("AccountName", "" + username);
            params.addBodyParameter("Password", password);
            params.addBodyParameter("LoginType", "" + type);//登陆类型参数
            params.addBodyParameter("IsRemember","true");//是否记住密码
            try {
                httpUtil.post(params);//网络请求
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //登陆成功，处理第二次网络请求,可以没有
    private void doAppLogin() {
        //获取个人信息
        getUserInfo();

    }

/**
 * 获取用户登陆后的信息
 */
private void getUserInfo(){
    httpUtil= new HttpUtil(this,this,GETUSERINFO);//获取个人信息
    try {
        RequestParams params= new RequestParams(BaseConstants.LOGIN_REGISTER_URL+"api/Patient/Info");//设置参数
        httpUtil.get(params);//网络请求
    } catch (Exception e) {
        e.printStackTrace();
    }
}
    //网络请求的回调
    @Override
    public void callBack(String result,int tag) {
        // Gson is created on the first response and reused for later ones.
        if (mGson == null) {
            mGson = new Gson();
        }
        switch (tag) {
            case LOGIN:
                //登陆处理部分，本地存储部分信息
                LoginUserInfoBean loginUserInfoBean = mGson.fromJson(result, LoginUserInfoBean.class);
                // A response with no data counts as a failed login. The same body is parsed again
                // as UserInfoRoot to get the server's message, which callError shows after closing
                // the dialog.
                if (loginUserInfoBean.getData() == null) {//登录失败，显示服务器返回的信息
                    callError(new Exception(mGson.fromJson(result, UserInfoRoot.class).getResultMessage()), tag);
                    break;
                }
                //KmSquareApplication中存储AccountId
                KmSquareApplication.getInstance().setAccountId(loginUserInfoBean.getData().getID());
                // Only the username is saved here, and initInput reads it back to prefill the
                // field on the next visit.
                SpCache.putString("temp_username", username);
                LogUtil.i(TAG, SpCache.getString("username", ""));
                // The token is stored before doAppLogin issues the profile request.
                mToken = loginUserInfoBean.getData().getToken();//token存入本地方便网络请求
                SpCache.putString("token", mToken);
                //统计登陆用户
                TCAgent.onLogin("" + loginUserInfoBean.getData().getID(), TDAccount.AccountType.REGISTERED, loginUserInfoBean.getData().getAccountName());
                //登陆后的操作放在这里处理
                doAppLogin();
                break;
            case GETUSERINFO:
                //处理网络返回个人信息的保存
                UserInfoRoot userInfoRoot = mGson.fromJson(result, UserInfoRoot.class);
                LogUtil.i(TAG, "个人信息" + result);
                //存储个人数据
                UserInfoRoot.DataBean userInfo = userInfoRoot.getData();
                // The stored birthday keeps only the part before the first space, so "1990-01-01
                // 00:00:00" becomes "1990-01-01".
                if (userInfo.getBirthday() != null) {//未设置生日时没有该字段
                    String[] birthday = userInfo.getBirthday().split(" ");
                    userInfo.setBirthday(birthday[0]);
                }
                KmSquareApplication.getInstance().setUserInfo(userInfo);
                // The first-visit flag from the profile is cached under is_first_login.
                SpCache.putBoolean("is_first_login", userInfo.isIsFirstVisitMedicine());//账号是否第一次登陆
                DialogUtils.closeDialog(mDialog);//隐藏dialog
                EventBus.getDefault().post(new RefreshInfoEvent());//刷新个人信息
                ToastUtil.show(LoginActivity.this, "登录成功");
                // When the screen was opened with logintype 100, MainActivity is started and the
                // application's exit() is called. finish() below runs in either case.
                if(this.getIntent().getIntExtra(TAG_FOR_LOGIN,0)==100){
                    startActivity(new Intent(this,MainActivity.class));
                    KmSquareApplication.getInstance().exit();//结束所有Activity
                }
                finish();//销毁当前Activity

                break;
        }
    }

    @Override
    public void callError(Throwable ex,int tag) {
        // This runs for network failures and for server-reported login failures passed from
        // callBack, so the loading dialog is dismissed on both paths.
        DialogUtils.closeDialog(mDialog);
        //网络错误
        if (!TextUtils.isEmpty(ex.getMessage())) {
            ToastUtil.show(LoginActivity.this, ex.getMessage());

        } else {
            ToastUtil.show(LoginActivity.this, R.string.net_error);
        }
        LogUtil.i(TAG, ex.getMessage());
    }
}
