/*
 * Lets a user reset a forgotten password by phone. verify checks the number and a 120-second
 * resend limit, then sends a GET asking the server for a verification code; changePassword checks
 * the four inputs and POSTs the new password with the code. Both requests go through HttpUtil with
 * this activity as the callback, told apart by tag. callBack parses the JSON reply and posts a
 * message to mHandler, which shows toasts, starts the resend countdown, or posts ReLoginEvent and
 * finishes. The time of the last accepted send is stored in SpCache, so the wait outlasts leaving
 * and reopening the screen.
 */
package com.belnelia.squaredance.activity;

import android.app.Dialog;
import android.app.Instrumentation;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.CheckUtils;
import com.belnelia.base.util.DialogUtils;
import com.belnelia.base.util.LogUtil;
import com.belnelia.base.util.SpCache;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.event.ReLoginEvent;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 忘记密码
 */

public class ForgetPwdActivity extends BaseActivity implements NetWorkCallBack {

     /**
      * CODE_SUCCESS and MODIFY_SUCCESS are posted after any parsed reply, not only successful
      * ones, while 1002 and 1003 are HttpUtil tags handed back to callBack.
      */
     private static final int CODE_SUCCESS = 1001;
     private static final int MODIFY_SUCCESS = 2001;
     private static final int SENDVERIFYCODEFORCHANGEPASSWORD=1002;
     private static final int CHANGEPASSWORD=1003;
     private static final int NETFAILURE=1004;
     /**
      * The resend wait in milliseconds (120 * 1000 = 120000, two minutes); it is also the length
      * of a fresh countdown.
      */
     private static final long SENDTIME=120*1000;
     /**
      * SpCache key under which the millisecond time of the last accepted code send is kept.
      */
     private static final String CLICK_TIME_FOR="click_time";


     @Bind(R.id.et_forget_phonenum)
     EditText et_phone;//手机号码
     @Bind(R.id.et_forget_verifycode)
     EditText et_verifycode;//验证码
     @Bind(R.id.et_forget_password)
     EditText et_password;//输入密码
     @Bind(R.id.et_forget_repassword)
     EditText et_repassword;//确认密码
     @Bind(R.id.btn_forget_finished)
     Button btn_finished;//完成
     @Bind(R.id.tv_forget_virifycode)
     TextView btn_verify;
     @Bind(R.id.iv_titleBar_left)
     ImageView mLeftImage;//返回icon

     private CountDownTimer countDownTimer;


     private String mLoaclCode;
     private Dialog mLoadingDialog;
     private HttpUtil httpUtil;
     /**
      * Written in callBack just before MODIFY_SUCCESS is posted and read only by the handler.
      */
     private int mBackCode;
     private Long click_time;

     /**
      * Created on the activity's main thread, so the toasts and button changes below run there
      * whichever thread callBack was called on.
      */
     private Handler mHandler = new Handler() {
          @Override
          public void handleMessage(Message msg) {
               super.handleMessage(msg);
               switch (msg.what) {
                    case CODE_SUCCESS:
                         ServerResult result = (ServerResult) msg.obj;
                         // A nonzero ResultCode means the server refused; no time is stored, so
                         // the user may ask again at once.
                         if (result.ResultCode != 0) {
                              Toast.makeText(ForgetPwdActivity.this, result.ResultMessage, Toast.LENGTH_SHORT).show();
                         } else {
                              Toast.makeText(ForgetPwdActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
                              LogUtil.i("onResponse", "验证码已发送，服务器返回信息： " + mLoaclCode);
                              //如果请求成功，保存请求成功的时间
                              //存入时间
                              SpCache.putLong(CLICK_TIME_FOR, System.currentTimeMillis());
                              btn_verify.setEnabled(false);
                              btn_verify.setTextColor(Color.GRAY);
                              startTimer(SENDTIME);
                         }


                         break;
                    case NETFAILURE:
                         //网络异常
                         Toast.makeText(ForgetPwdActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                         break;
                    case MODIFY_SUCCESS:
                         // Any ResultCode other than 0 from the password change counts as failure.
                         if (mBackCode != 0) {
                              Toast.makeText(ForgetPwdActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
                         } else {
                              Toast.makeText(ForgetPwdActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                              EventBus.getDefault().post(new ReLoginEvent(100));
                              finish();
                         }
                         break;

               }
          }
     };

     @Override
     public int bindLayout() {
          return R.layout.fragment_center_forget_pwd;
     }

     @Override
     public void afterBindLayout(Bundle savedInstanceState) {

          mLeftImage.setVisibility(View.VISIBLE);
          mLeftImage.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // Instrumentation's sync key methods refuse to run on the main thread, so the
                    // simulated Back press is sent from a new thread.
                    new Thread(new Runnable() {
                         @Override
                         public void run() {
                              Instrumentation inst = new Instrumentation();
                              try {
                                   inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                              } catch (Exception e) {
                                   e.printStackTrace();
                              }
                         }
                    }).start();
               }
          });
          // Resumes a countdown begun before the screen was reopened: sent at T, reopened at
          // T+30000 gives time_gap 30000 and a 90000 ms countdown.
          click_time=SpCache.getLong(CLICK_TIME_FOR,0L);
          Long time_gap=System.currentTimeMillis() - click_time;
          // A zero time means no send was stored; time_gap must be positive, so a stored time
          // later than now starts no countdown.
          if(click_time!=0&&time_gap<SENDTIME&&time_gap>0){
               LogUtil.d("发送时间间隔",time_gap+" - "+click_time);
               btn_verify.setEnabled(false);
               // 0xFF999999 is opaque mid gray, matching the tick color.
               btn_verify.setTextColor(0xFF999999);
               startTimer(SENDTIME-time_gap);

          }

     }

     /**
      * Ticks every 1000 ms, showing whole seconds truncated: 89700 ms left shows "89秒后重发". On
      * finish the button is enabled again and turns blue.
      */
     private void startTimer(long countTime)
     {
          countDownTimer = new CountDownTimer(countTime, 1000) {
               @Override
               public void onTick(long millisUntilFinished)
               {
                    btn_verify.setTextColor(0xFF999999);
                    btn_verify.setText((int) (millisUntilFinished / 1000) + "秒后重发");
               }

               @Override
               public void onFinish()
               {
                    btn_verify.setEnabled(true);
                    btn_verify.setText("重新获取");
                    btn_verify.setTextColor(Color.rgb(69, 160, 240));
               }
          };
          countDownTimer.start();
     }

     // The countdown ends with the screen; a reopened screen starts it again from the stored time.
     @Override
     protected void onDestroy() {
          // The timer exists only once a countdown has started, hence the null check.
          if (countDownTimer != null) {
               countDownTimer.cancel();
          }
          super.onDestroy();
     }

     /**
     * 点击“获取验证码”按钮，获取相应手机的验证码
     */
     @OnClick(R.id.tv_forget_virifycode)
     void verify() {
          String phone_num = et_phone.getText().toString().trim();
          if (TextUtils.isEmpty(phone_num) || !CheckUtils.isPhoneNumberValid(phone_num)) {
               Toast.makeText(ForgetPwdActivity.this, "号码输入有误", Toast.LENGTH_SHORT).show();
                    if(SpCache.getLong(CLICK_TIME_FOR, 0L)==0){
                         SpCache.putLong(CLICK_TIME_FOR,0L);
                    }

               return;

               }
               // Same wait check as on startup: 50 s after the last send, the toast reports an
               // interval under 120 seconds and no request goes out.
               click_time=SpCache.getLong(CLICK_TIME_FOR,0L);
               if(System.currentTimeMillis()- click_time<SENDTIME&&System.currentTimeMillis()-click_time>0){
                    Toast.makeText(this,"发送间隔小于"+SENDTIME/1000+"秒,请稍后再试", Toast.LENGTH_SHORT).show();
                    LogUtil.d("发送时间",click_time.toString());


                    }else{

                // The dialog is closed by callBack for this tag or by callError.
                mLoadingDialog = DialogUtils.createLoadingDialog(ForgetPwdActivity.this);


                // The tag makes callBack take the send-code branch for this reply.
                httpUtil = new HttpUtil(this, this, SENDVERIFYCODEFORCHANGEPASSWORD);
                try {
                    RequestParams params = new RequestParams(BaseConstants.SERVER_URL + "api/Account/SendVerifyCode/" + phone_num + "/2");
                    httpUtil.get(params);

                    } catch (Exception e) {
                         e.printStackTrace();
                    }
               }

          }

     /**
      * Parses the reply by tag and hands the result to mHandler instead of touching views here.
      */
     @Override
     public void callBack(String data, int tag) {
          Gson gson = new Gson();
          switch (tag) {
               case SENDVERIFYCODEFORCHANGEPASSWORD:
                    // The dialog is closed before parsing, so a reply that makes fromJson throw
                    // still leaves no dialog open.
                    DialogUtils.closeDialog(mLoadingDialog);
                    mLoaclCode = data;
                    ServerResult serverResult = gson.fromJson(mLoaclCode, ServerResult.class);
                    LogUtil.i("Gson", mLoaclCode);
                    mHandler.obtainMessage(CODE_SUCCESS, serverResult).sendToTarget();
                    break;
               case CHANGEPASSWORD:
                    // No loading dialog is shown for this request; mBackCode is set before posting
                    // so the handler reads this reply's code.
                    SmsCode smsCode = gson.fromJson(data, SmsCode.class);
                    mBackCode = smsCode.ResultCode;
                    LogUtil.i("onResponse", "修改密码成功，服务器返回信息： " + data);
                    mHandler.obtainMessage(MODIFY_SUCCESS).sendToTarget();
                    break;
          }
     }

     @Override
     public void callError(Throwable e, int tag) {
          // Used for both tags: the error text is shown and the send-code dialog is closed.
          ToastUtil.show(this, e.getMessage());
          DialogUtils.closeDialog(mLoadingDialog);
     }

     /**
     * 完成密码修改。
     * NewPassword: 新密码
     * PhoneNumber: 手机号码
     * VerifyCode: 验证码
     */
     @OnClick(R.id.btn_forget_finished)
     void changePassword() {
          // The first failing check decides the toast: "abc123" and "abc124" give the mismatch
          // message before any length check, and a matching "12345" fails the 6-18 length rule
          // after trimming.
          try {
               String phone_num = et_phone.getText().toString().trim();
               String verify_num = et_verifycode.getText().toString().trim();
               String password = et_password.getText().toString().trim();
               String repassword = et_repassword.getText().toString().trim();

               if (!CheckUtils.isPhoneNumberValid(phone_num)) {
                    Toast.makeText(ForgetPwdActivity.this, "手机号码不正确", Toast.LENGTH_SHORT).show();
               } else if (TextUtils.isEmpty(verify_num)) {
                    Toast.makeText(ForgetPwdActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
               } else if (!password.equals(repassword)) {
                    Toast.makeText(ForgetPwdActivity.this, "密码不一致", Toast.LENGTH_SHORT).show();
               } else if (password.length() < 6 || password.length() > 18) {
                    Toast.makeText(ForgetPwdActivity.this, "密码长度需要6-18位", Toast.LENGTH_SHORT).show();
               } else if (!(repassword.length() >= 6 && repassword.length() <= 18)) {
                    Toast.makeText(ForgetPwdActivity.this, "密码长度需要6-18位", Toast.LENGTH_SHORT).show();
               } else if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(repassword)) {//防止为空也可发送
                    httpUtil = new HttpUtil(this, this, CHANGEPASSWORD);
                    // Sent as form body fields with the trimmed new password, phone number and
                    // code.
                    RequestParams params = new RequestParams(BaseConstants.SERVER_URL + "/api/account/forgetchangepassword");
                    params.addBodyParameter("NewPassword", password);
                    params.addBodyParameter("PhoneNumber", phone_num);
                    params.addBodyParameter("VerifyCode", verify_num);
                    httpUtil.post(params);
               } else {
                    Toast.makeText(ForgetPwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
               }
          } catch (Exception e) {
               // Any exception is only printed; the user sees no message.
               e.printStackTrace();
          }
     }

     /**
      * Gson fills these public fields by matching JSON keys to their names; the handler reads
      * ResultCode and ResultMessage.
      */
     private class ServerResult {
          public Object Data;
          public int PagesCount;
          public int RecordsCount;
          public int ResultCode;
          public String ResultMessage;
     }

     /**
      * Shape used for the password-change reply, of which only ResultCode is read.
      */
     class SmsCode {
                    public Object Data;
                    public int PagesCount;
                    public String RecordsCount;
                    public int ResultCode;
                    public Object ResultMessage;

     }
}
