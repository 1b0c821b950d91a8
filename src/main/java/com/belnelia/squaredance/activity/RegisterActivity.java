/*
 * Runs phone-number registration: the user requests an SMS code, fills in the form and submits it,
 * and once the server accepts the account the screen fetches the user profile and moves on. Every
 * request goes through a fresh HttpUtil carrying a request code, and callBack switches on that
 * code, so send-code, register and profile form a chain in which each successful reply starts the
 * next step. The time of the last code request is kept in SpCache under CLICK_TIME, which lets
 * showTimer resume the 120-second resend lock when the screen is reopened. The number that
 * requested a code is saved under "phone_verify", and register refuses any other number.
 */
package com.belnelia.squaredance.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.belnelia.squaredance.bean.UserInfoRoot;
import com.belnelia.squaredance.event.RefreshInfoEvent;
import com.belnelia.squaredance.util.StatBarUtils;
import com.belnelia.squaredance.welcome.MainActivity;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements NetWorkCallBack {
    private static final String TAG = "ContentFragmentOfRegister";
    /**
     * 注册验证码
     */
    private static final String CLICK_TIME = "Click_Time_Register";
    /**
     * 注册成功
     */
    private static final int REGIST_SUCCESS = 1001;
    /**
     * 注册失败
     */
    private static final int REGIST_ERROR = 1002;
    /**
     * 规定不可点击时长120s
     */
    private static final long SENDTIME = 60 * 2 * 1000;
    /**
     * 获得用户信息
     */
    private static final int GETUSERINFO = 7;
    private static final int GET_IM_CONFIG = 6;

    /** 网络异常 */
    private static final int NETFAILURE = 1004;
    /** 错误提示 */
    private static final int CODE_ERROR = 5004;
    /**成功*/
    private static final int CODE_SUCCESS = 2001;
    private static final int GETVISITCONFIG = 8;
    /**
     * 用户注册
     */
    private static final int USERREGISTER = 1005;
    /**
     * 手机号码
     */
    private String mPhonenum = "";

    /**
     * 倒计时工具
     */
    private CountDownTimer countDownTimer;

    /**
     * 手机号码
     */
    private String mPhone_num;
    /**
     * 密码
     */
    private String mPassword;
    /**
     * 重复密码
     */
    private String mRePassword;
    /**
     * 本地存储验证码
     */
    private String mLocalCode;
    /**
     * 后台返回的响应码
     */
    private int mBackCode;
    /**
     * 后台返回的身份令牌
     */
    private String mToken;

    private boolean isChecked = true;

    /**
     * Replaced by a new instance for each request; the request code passed to it comes back to
     * callBack as method.
     */
    private HttpUtil httpUtil;

    private Gson mGson;


    /**
     * Created just before the code request is sent and closed in callBack or callError.
     */
    private Dialog mLoadingDialog;


    /**
     * Last send time read back from CLICK_TIME in milliseconds; 0 means nothing has been recorded.
     */
    private Long click_time;


    /**
     * The bound fields are package-private so the generated binder can assign them directly.
     */
    @Bind(R.id.et_register_phone)
    EditText et_phone;// 手机号码
    @Bind(R.id.et_register_verifycode)
    EditText et_verifycode;// 验证码
    @Bind(R.id.et_register_password)
    EditText et_password;// 密码
    @Bind(R.id.et_register_repassword)
    EditText et_repassword;// 重复密码
    @Bind(R.id.btn_register_register)
    Button btn_register;// 注册
    @Bind(R.id.btn_register_verify)
    TextView btn_verify;// 获取验证码

    @Bind(R.id.tv_titleBar_title)
    TextView tv_titleBar_title;


    /**
     * Created during activity construction, so messages are handled on the main thread; callBack
     * posts REGIST_ERROR here to show the server's message.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 注册成功
                case REGIST_SUCCESS:
                    ToastUtil.show(RegisterActivity.this, "注册成功!");
                    // logintype 100 is the same value doAppLogin checks before opening
                    // MainActivity.
                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                    intent.putExtra("logintype", 100);
                    startActivity(intent);
                    finish();
                    break;
                // 注册失败
                case REGIST_ERROR:
                    // msg.obj is the ResultMessage string taken from the register reply.
                    String error_msg = (String) msg.obj;
                    ToastUtil.show(RegisterActivity.this, error_msg);
                    LogUtil.i("注册验证码", String.valueOf(msg.obj));
                    break;
                case NETFAILURE:
                    ToastUtil.show(RegisterActivity.this, "网络异常");
                    break;
                case CODE_ERROR:
                    ToastUtil.show(RegisterActivity.this, msg.obj.toString());
                    break;
                // Mirrors the send-code success path in callBack, but this branch greys the button
                // background rather than the text.
                case CODE_SUCCESS:
                    DialogUtils.closeDialog(mLoadingDialog);
                    ToastUtil.show(RegisterActivity.this, "验证码已发送");
                    // Recording the send time here is what the 120-second checks in showTimer and
                    // verify compare against.
                    SpCache.putLong(CLICK_TIME, System.currentTimeMillis());
                    btn_verify.setEnabled(false);
                    btn_verify.setBackgroundColor(Color.GRAY);
                    // 开启计时
                    startTimer(SENDTIME);
                    break;
                default:
                    break;
            }
        }

    };


    @Override
    public int bindLayout() {
        return R.layout.activity_register;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucent(this,0);
        StatBarUtils.StatusBarLightMode(this);
        KmSquareApplication.getInstance().addActivity(this);
        tv_titleBar_title.setText("注册");
        // Needs btn_verify, so it must run after the views have been bound.
        showTimer();
        mGson = new Gson();
    }


    /**
     * SENDTIME is 2 × 60 × 1000 = 120000 ms. Example: a code requested 45 s ago gives time_gap
     * 45000, so the button is disabled and the countdown runs for 120000 − 45000 = 75000 ms. A gap
     * of 0 or less, or of 120000 or more, leaves the button enabled.
     */
    private void showTimer() {
        click_time = SpCache.getLong(CLICK_TIME, 0);
        long time_gap = System.currentTimeMillis() - click_time;
        //上次发送未满120秒时继续倒计时
        if (click_time != 0 && (time_gap < SENDTIME && time_gap > 0)) {
            LogUtil.d("发送时间间隔", (time_gap + " - " + click_time));
            btn_verify.setEnabled(false);
            btn_verify.setTextColor(Color.parseColor("#999999"));
            startTimer(SENDTIME - time_gap);
        }
    }

    /**
     * 当前页面关闭
     */
    @OnClick(R.id.ll_titleBar_left)
    void backTo() {
        finish();
    }

    /**
     * mil millisInFuture 总时长 countDownInterval 间隔
     */
    private void startTimer(long countTime) {
        // Ticks every 1000 ms; integer division truncates, so 74600 ms remaining shows as
        // "74秒后重发".
        countDownTimer = new CountDownTimer(countTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                btn_verify.setText(((int) (millisUntilFinished / 1000)) + "秒后重发");
            }

            @Override
            public void onFinish() {
                // CLICK_TIME is left as it is; by now the stored time is at least 120 s old, so
                // the gap checks already pass.
                btn_verify.setEnabled(true);
                btn_verify.setText("重新获取");
                btn_verify.setTextColor(Color.parseColor("#FFFFFF"));
            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks and onFinish from touching the views of a destroyed
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 获取验证码(REGISTER_VERIFYCODE)
     */
    @OnClick(R.id.btn_register_verify)
    void verify() {
        // 1.核对手机号码
        mPhonenum = et_phone.getText().toString().trim();
        // 手机号为空或者是手机号码不符合规则
        if (TextUtils.isEmpty(mPhonenum) || !CheckUtils.isPhoneNumberValid(mPhonenum)) {
            // An empty or badly formed number is rejected before any time check or request.
            ToastUtil.show(this, "手机号码不正确");
            // When no send time is recorded, 0 is written under CLICK_TIME; an existing time is
            // left unchanged.
            long clickAngry = SpCache.getLong(CLICK_TIME,0);
            if(clickAngry == 0){
                SpCache.putLong(CLICK_TIME, 0);
            }
        } else {
            // 二分钟内不可重复发送
            click_time = SpCache.getLong(CLICK_TIME, 0);
            // Uses the same 0 < gap < 120000 window as showTimer; a request inside it is refused
            // with a toast reading "发送间隔小于120秒".
            long time_gap = System.currentTimeMillis() - click_time;
            if (time_gap < SENDTIME && time_gap > 0) {
                ToastUtil.show(this, "发送间隔小于" + SENDTIME / 1000 + "秒,请稍后再试");
                LogUtil.d("发送时间", click_time.toString() + "");
                return;
            }
            // The number goes directly into the URL path, followed by the fixed segment "/1".
            String encoder_url = "/api/Account/SendVerifyCode/" + mPhonenum + "/1";
            // CODE_SUCCESS is the request code returned to callBack, routing the reply to its
            // send-code branch.
            httpUtil = new HttpUtil(RegisterActivity.this, this, CODE_SUCCESS);
            try {
                // The dialog exists before the request starts, so callBack or callError can close
                // it.
                mLoadingDialog = DialogUtils.createLoadingDialog(this);
                httpUtil.get(new RequestParams(BaseConstants.LOGIN_REGISTER_URL + encoder_url));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saved as soon as the request is issued, before any reply; register compares the
            // entered number against this value.
            SpCache.putString("phone_verify",mPhonenum);
        }
    }

    /**
     * 用户注册(USER_REGISTER)
     */
    @OnClick(R.id.btn_register_register)
    void register() {
        // The checks below run in order and stop at the first failure, each showing its own toast.
        mPhone_num = et_phone.getText().toString().trim();
        String verifycode = et_verifycode.getText().toString().trim();
        mPassword = et_password.getText().toString().trim();
        mRePassword = et_repassword.getText().toString().trim();
        // The number that last requested a code; the empty default means no code has been
        // requested yet.
        mPhonenum = SpCache.getString("phone_verify","");

        if (!CheckUtils.isPhoneNumberValid(mPhone_num)){
            ToastUtil.show(this, "手机号码不正确");
            return;
        }
        if (TextUtils.isEmpty(mPhonenum)) {
            ToastUtil.show(this, "还未获取验证码");
            return;
        }
        if(!mPhonenum.equals(mPhone_num)){
            ToastUtil.show(this, "该手机号码还未获取验证码");
            return;
        }
        if (TextUtils.isEmpty(verifycode)) {
            ToastUtil.show(this, "验证码不能为空");
            return;
        }
        if (TextUtils.isEmpty(mPassword)) {
            ToastUtil.show(this, "密码不能为空");
            return;
        }
        // Length must be 6 to 18 inclusive: 5 characters is rejected, 18 is accepted.
        if (mPassword.length() < 6 || mPassword.length() > 18) {
            ToastUtil.show(this, "密码长度需要6-18位");
            return;
        }
        // The repeated password is held to the same 6 to 18 range before the equality check.
        if (!(mRePassword.length() >= 6 && mRePassword.length() <= 18)) {
            ToastUtil.show(this, "密码长度需要6-18位");
            return;
        }
        if (!(mPassword.equals(mRePassword))) {
            ToastUtil.show(this, "新旧密码不一致");
            return;
        }
        //交给后台注册
        httpUtil = new HttpUtil(RegisterActivity.this, this, USERREGISTER);
        // The code, phone and password go in the POST body along with a fixed AccountLevel value.
        RequestParams para = new RequestParams(BaseConstants.LOGIN_REGISTER_URL + "api/NetworkMedical/UserRegister");
        para.addBodyParameter("VerificationCode", verifycode);
        para.addBodyParameter("PhoneNumber",mPhone_num);
        para.addBodyParameter("Password", mPassword);
        para.addBodyParameter("AccountLevel", "广场舞");
        try {
            // The reply arrives in callBack under USERREGISTER.
            httpUtil.post(para);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void callBack(String result, int method) {

        // Each branch wraps parsing in a try block; an exception there is caught and dropped
        // without any message.
        switch (method) {
            //注册验证码
            case CODE_SUCCESS:
                try {
                    DialogUtils.closeDialog(mLoadingDialog);
                    SmsCode registResult = mGson.fromJson(result, SmsCode.class);
                    // A non-zero ResultCode shows the server's message and returns, leaving the
                    // button enabled and no countdown running.
                    if (registResult.ResultCode != 0) {
                        ToastUtil.show(RegisterActivity.this, registResult.ResultMessage.toString());
                        return;
                    }
                    ToastUtil.show(this, "验证码已发送");
                    SpCache.putLong(CLICK_TIME, System.currentTimeMillis());
                    btn_verify.setEnabled(false);
                    btn_verify.setTextColor(Color.parseColor("#999999"));
                    startTimer(SENDTIME);
                } catch (Exception e) {
                }
                break;
            // 注册
            case USERREGISTER:
                try {
                    RegistSuccess registResult = mGson.fromJson(result, RegistSuccess.class);
                    // Only 0 counts as success; 1 and every other code post the same REGIST_ERROR
                    // message to the handler.
                    mBackCode = registResult.ResultCode;
                    // 成功
                    if (mBackCode == 0) {
                        LogUtil.i("注册", "注册成功");
                        // The token and phone number are stored before the profile request, which
                        // follows right after.
                        mToken = registResult.Data.Token;
                        KmSquareApplication.getInstance().setAccountId(registResult.Data.ID);
                        SpCache.putString("token", mToken);
                        SpCache.putString("username", mPhone_num);
                        SpCache.putString("temp_username",mPhone_num);
                        ToastUtil.show(RegisterActivity.this, "注册成功!");
                        // Reports both a registration and a login to the analytics agent, using
                        // the numeric ID converted to a string.
                        TCAgent.onRegister("" + registResult.Data.ID, TDAccount.AccountType.REGISTERED, registResult.Data.AccountName);
                        TCAgent.onLogin("" + registResult.Data.ID, TDAccount.AccountType.REGISTERED, registResult.Data.AccountName);
                        // Continues the chain: the profile reply arrives in callBack under
                        // GETUSERINFO.
                        getUserInfo();

                    }
                    // 失败
                    else if (mBackCode == 1) {
                        LogUtil.i("注册", "注册失败，服务器返回的信息是：" + result);
                        mHandler.obtainMessage(REGIST_ERROR, registResult.ResultMessage).sendToTarget();
                    } else {
                        mHandler.obtainMessage(REGIST_ERROR, registResult.ResultMessage).sendToTarget();
                    }
                } catch (Exception e) {
                }
                break;
            case GETUSERINFO:
                try {
                    UserInfoRoot info = mGson.fromJson(result, UserInfoRoot.class);
                    UserInfoRoot.DataBean data = info.getData();
                    if (data.getBirthday() != null) {
                        // Keeps only the text before the first space of the birthday value.
                        String birthday = data.getBirthday().split(" ")[0];
                        data.setBirthday(birthday);
                    }
                    KmSquareApplication.getInstance().setUserInfo(data);
                    // Stores the profile's IsFirstVisitMedicine flag under "is_first_login".
                    SpCache.putBoolean("is_first_login", data.isIsFirstVisitMedicine());
                    doAppLogin();
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }

    }

    /**
     * 注册成功并取得用户信息后通知刷新并关闭页面
     */
    private void doAppLogin() {
        // Posted to the UI thread so the event, the navigation and finish run there, whichever
        // thread delivered the reply.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new RefreshInfoEvent());
                Intent intent = getIntent();
                int loginType = intent.getIntExtra("logintype", 0);
                // With logintype 100, MainActivity is started and the application's exit is called
                // before this screen finishes; any other value only finishes it.
                if (loginType == 100) {
                    startActivity(new Intent(RegisterActivity.this, MainActivity.class));
                    KmSquareApplication.getInstance().exit();
                }
                finish();
            }
        });
    }



    private void getUserInfo() {
        httpUtil = new HttpUtil(RegisterActivity.this, this, GETUSERINFO);
        try {
            // The profile request sends no parameters of its own.
            httpUtil.get(new RequestParams(BaseConstants.LOGIN_REGISTER_URL + "api/Patient/Info"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shared by all three requests; only the code request opens mLoadingDialog, so the close
     * matters for that one.
     */
    @Override
    public void callError(Throwable ex, int method) {
        ToastUtil.show(this, ex.getMessage());
        DialogUtils.closeDialog(mLoadingDialog);
    }

    /**
     * Gson target for the send-code reply; only ResultCode and ResultMessage are read.
     */
    class SmsCode {

        /**
         * Data : null
         * ResultMessage : null
         * ResultCode : 0
         * RecordsCount : 0
         * PagesCount : 0
         */

        public Object Data;
        public Object ResultMessage;
        public int ResultCode;
        public String RecordsCount;
        public int PagesCount;


    }

    /**
     * Gson target for the register reply; the field names match the JSON keys because no naming
     * annotations are used. Data is read only when ResultCode is 0.
     */
    class RegistSuccess {

        /**
         * ResultMessage : null
         * ResultCode : 0
         * RecordsCount : 0
         * PagesCount : 0
         */

        public DataBean Data;
        public String ResultMessage;
        public int ResultCode;
        public int RecordsCount;
        public int PagesCount;

        /**
         * Of these fields, only ID, Token and AccountName are read.
         */
        public class DataBean {
            public int ID;
            public String Token;
            public String AccountName;
            public int AccountType;
            public String RegisterTime;
            public String Email;
            public Object UserName;
        }
    }
}
