/*
 * Shows a one-screen editor for a single profile item, chosen by the int under the arguments key
 * "other" and matched to the INPUT_ constants. afterBindLayout reads that type and sets up the
 * title bar, then initView calls one setIsInput method that sets the title, reveals the needed
 * rows (text fields, sex rows or date picker) and prefills them from "other1" ("other2" for the
 * city). Each text screen then gets delayed focus and the soft keyboard. submit reads the value
 * back and, for name, sex and birthday, posts an EventBus event and closes the activity; back
 * closes it without posting.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.belnelia.base.util.CommonUtils;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.event.BirthdayEvent;
import com.belnelia.squaredance.event.NameEvent;
import com.belnelia.squaredance.event.SexEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入个人信息
 */
public class InputTextFragment extends BaseFragment {
    /**
     * Screen types read from the "other" argument. They are used only as switch cases in initView
     * and submit, so any other number leaves every optional row as the layout defines it.
     */
    public static final int INPUT_NAME = 0;  //昵称
    public static final int INPUT_SEX = 1;  //性别
    public static final int INPUT_BIRTHDAY = 2;  //生日
    public static final int INPUT_ADDRESS = 3;  //地址
    public static final int INPUT_HEIGHT = 4;  //身高
    public static final int INPUT_WEIGHT = 5;   //体重
    public static final int INPUT_BEGINTIME = 6;  //开始时间
    public static final int INPUT_ENDTIME = 7;     //结束时间
    public static final int INPUT_SIGN = 8;   //签名
    public static final int INPUT_DISEASE = 9;  //以往病史
    public static final int INPUT_ALLERGY = 10;  //过敏史
    public static final int INPUT_FAMILY = 11;   //家族遗传病
    public static final int INPUT_PHONE = 12;   //手机号码
    public static final int INPUT_CARD = 13;   //身份证
    public static final int INPUT_NAME1 = 14;  //姓名
    /**
     * Set in afterBindLayout, but the setIsInput methods call getArguments again rather than
     * reading this field.
     */
    private Bundle bundle;
    @Bind(R.id.ll_titleBar_left)
    LinearLayout ll_titleBar_left;
    @Bind(R.id.iv_titleBar_right)
    ImageView iv_titleBar_right;
    @Bind(R.id.tv_titleBar_title)
    TextView tv_titleBar_title;
    @Bind(R.id.rl_input1)
    RelativeLayout rl_input1;
    @Bind(R.id.et_input1)
    EditText et_input1;
    @Bind(R.id.tv_input_suffix)
    TextView tv_input_suffix;
    @Bind(R.id.line1)
    View line1;
    @Bind(R.id.tv_tips1)
    TextView tv_tips1;
    @Bind(R.id.rl_input2)
    RelativeLayout rl_input2;
    @Bind(R.id.et_input2)
    EditText et_input2;
    @Bind(R.id.tv_input_suffix2)
    TextView tv_input_suffix2;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.tv_tips2)
    TextView tv_tips2;
    @Bind(R.id.datePicker)
    DatePicker datePicker;
    private String userName;   //姓名
    private String province;
    private String city;
    private float height;
    private float weight;
    private String birthday; //生日
    private String beginDay;
    private String endDay;
    /**
     * Shared by the sign, disease, allergy, family, phone and card screens, each of which stores
     * its prefill here; a fragment instance runs only one screen type.
     */
    private String sign;
    private String disease;
    private String aallergy;
    private String family;
    /**
     * Stays INPUT_NAME when the read in afterBindLayout throws.
     */
    private int inputType = INPUT_NAME;
    @Bind(R.id.rl_sex_man)
    RelativeLayout rl_sex_man;
    @Bind(R.id.iv_sex_man)
    ImageView iv_sex_man;
    @Bind(R.id.rl_sex_woman)
    RelativeLayout rl_sex_woman;
    @Bind(R.id.iv_sex_woman)
    ImageView iv_sex_woman;
    @Bind(R.id.line_sex)
    View line_sex;
    /**
     * 0 means the woman row and 1 the man row, as set by selectWoman and selectMan and posted in
     * SexEvent.
     */
    private int sex = 0; //性别


    @Override
    public void onDestroyView() {
        // The keyboard hide is posted 100 ms later on a Handler, so it runs after
        // super.onDestroyView has returned. Any exception from the service lookup or from reading
        // et_input1's window token is swallowed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(et_input1.getWindowToken(), 0);
                } catch (Exception e) {
                }
            }
        }, 100);
        super.onDestroyView();
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_input;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageViewInFragment(getActivity(), 0, null);
        try {
            // With no arguments, getArguments returns null and getInt throws; the stack trace is
            // printed and inputType keeps INPUT_NAME. A missing "other" key also yields 0, the
            // nickname screen.
            bundle = getArguments();
            inputType = bundle.getInt("other", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both calls write to bound views, and initView needs inputType, so they must come after
        // binding and after the read above.
        initTitleBar();
        initView();
    }

    private void initTitleBar() {
        // The title text itself is left to the setIsInput method that initView picks.
        iv_titleBar_right.setImageResource(R.mipmap.btn_white_ok);
        iv_titleBar_right.setVisibility(View.VISIBLE);
        ll_titleBar_left.setVisibility(View.VISIBLE);
        tv_titleBar_title.setVisibility(View.VISIBLE);
    }

    private void initView() {
        // INPUT_NAME and INPUT_NAME1 share one setup, which uses inputType only to choose the
        // wording. The sex and date screens skip setInput1Focus because they show no text field.
        switch (inputType) {
            case INPUT_NAME:
            case INPUT_NAME1:
                setIsInputName();
                setInput1Focus();
                break;
            case INPUT_SEX:
                setIsInputSex();
                break;
            case INPUT_BIRTHDAY:
                setIsInputBirthday();
                break;
            case INPUT_ADDRESS:
                setIsInputAddress();
                setInput1Focus();
                break;
            case INPUT_HEIGHT:
                setIsInputHeight();
                setInput1Focus();
                break;
            case INPUT_WEIGHT:
                setIsInputWeight();
                setInput1Focus();
                break;
            case INPUT_BEGINTIME:
                setIsInputBeginTime();
                break;
            case INPUT_ENDTIME:
                setIsInputEndTime();
                break;
            case INPUT_SIGN:
                setIsInputSign();
                setInput1Focus();
                break;
            case INPUT_DISEASE:
                setIsInputDisease();
                setInput1Focus();
                break;
            case INPUT_ALLERGY:
                setIsInputAallergy();
                setInput1Focus();
                break;
            case INPUT_FAMILY:
                setIsInputFamily();
                setInput1Focus();
                break;
            case INPUT_PHONE:
                setIsInputPhone();
                setInput1Focus();
                break;
            case INPUT_CARD:
                setIsInputCard();
                setInput1Focus();
                break;
        }

    }

    /***
     * 需要输入框获取焦点
     */
    private void setInput1Focus() {
        // Posted 300 ms later, so it runs after initView and the rest of the current setup have
        // returned. The cursor goes after any prefilled text; a prefill of "Tom" gives selection
        // 3.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_input1.setFocusable(true);
                et_input1.setFocusableInTouchMode(true);
                et_input1.requestFocus();
                et_input1.requestFocusFromTouch();
                et_input1.setSelection(et_input1.getText().toString().length());
                //显示键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_input1, 0);
            }
        }, 300);

    }

    /***
     * 输入姓名
     */
    private void setIsInputName() {
        try {
            // A missing "other1" key leaves the field empty so the hint shows. The title and hint
            // say 昵称 for INPUT_NAME and 姓名 for INPUT_NAME1; tv_tips1 gets text but stays GONE.
            userName = getArguments().getString("other1", "");
            tv_titleBar_title.setText("输入" + (inputType == INPUT_NAME ? "昵称" : "姓名"));
            rl_input1.setVisibility(View.VISIBLE);
            et_input1.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            tv_tips1.setVisibility(View.GONE);
            tv_tips1.setText("请输入您的" + (inputType == INPUT_NAME ? "昵称" : "姓名"));
            et_input1.setText(userName);
            et_input1.setHint("请输入您的" + (inputType == INPUT_NAME ? "昵称" : "姓名"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 输入以往病史
     */
    private void setIsInputDisease() {
        try {
            // Same pattern as the name screen: the tip is set but hidden, so only the hint prompts
            // the user.
            sign = getArguments().getString("other1", "");
            tv_titleBar_title.setText("以往病史");
            rl_input1.setVisibility(View.VISIBLE);
            et_input1.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            tv_tips1.setVisibility(View.GONE);
            tv_tips1.setText("请输入您的以往病史");
            et_input1.setText(sign);
            et_input1.setHint("请输入您的以往病史");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 输入过敏史
     */
    private void setIsInputAallergy() {
        try {
            sign = getArguments().getString("other1", "");
            tv_titleBar_title.setText("过敏史");
            rl_input1.setVisibility(View.VISIBLE);
            et_input1.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            tv_tips1.setVisibility(View.GONE);
            tv_tips1.setText("请输入您的过敏史");
            et_input1.setText(sign);
            et_input1.setHint("请输入您的过敏史");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 输入家族遗传史
     */
    private void setIsInputFamily() {
        try {
            sign = getArguments().getString("other1", "");
            tv_titleBar_title.setText("家族遗传病");
            rl_input1.setVisibility(View.VISIBLE);
            et_input1.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            tv_tips1.setVisibility(View.GONE);
            tv_tips1.setText("请输入您的家族遗传病");
            et_input1.setText(sign);
            et_input1.setHint("请输入您的家族遗传病");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 输入手机号码
     */
    private void setIsInputPhone() {
        try {
            sign = getArguments().getString("other1", "");
            tv_titleBar_title.setText("手机");
            rl_input1.setVisibility(View.VISIBLE);
            et_input1.setVisibility(View.VISIBLE);
            // This is the only screen that changes the input type here, so its keyboard offers a
            // phone keypad.
            et_input1.setInputType(InputType.TYPE_CLASS_PHONE);
            line1.setVisibility(View.VISIBLE);
            tv_tips1.setVisibility(View.GONE);
            tv_tips1.setText("请输入手机号码");
            et_input1.setText(sign);
            et_input1.setHint("请输入手机号码");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 输入身份证
     */
    private void setIsInputCard() {
        try {
            sign = getArguments().getString("other1", "");
            tv_titleBar_title.setText("身份证");
            rl_input1.setVisibility(View.VISIBLE);
            et_input1.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            tv_tips1.setVisibility(View.GONE);
            tv_tips1.setText("请输入身份证号码");
            et_input1.setText(sign);
            et_input1.setHint("请输入身份证号码");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 输入签名
     */
    private void setIsInputSign() {
        try {
            sign = getArguments().getString("other1", "");
            tv_titleBar_title.setText("输入签名");
            rl_input1.setVisibility(View.VISIBLE);
            et_input1.setVisibility(View.VISIBLE);
            line1.setVisibility(View.VISIBLE);
            tv_tips1.setVisibility(View.GONE);
            tv_tips1.setText("请输入您的签名");
            et_input1.setText(sign);
            et_input1.setHint("请输入您的签名");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 输入性别
     */
    private void setIsInputSex() {
        try {
            // Any value other than 0 ticks the man icon, so a missing key shows woman as selected.
            // Only one tick is made visible here; selectMan and selectWoman set both icons.
            sex = getArguments().getInt("other1", 0);
            tv_titleBar_title.setText("选择性别");
            tv_tips1.setText("请选择您的性别");
            rl_sex_man.setVisibility(View.VISIBLE);
            rl_sex_woman.setVisibility(View.VISIBLE);
            line_sex.setVisibility(View.VISIBLE);
            if (sex == 0) {
                iv_sex_woman.setVisibility(View.VISIBLE);
            } else {
                iv_sex_man.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 输入地址
     */
    private void setIsInputAddress() {
        try {
            // Only the address screen uses both text rows: province goes in the first row with
            // suffix 省份, and city, from "other2", goes in the second with suffix 城市. Both tips
            // stay visible.
            province = getArguments().getString("other1", "");
            city = getArguments().getString("other2", "");
            tv_titleBar_title.setText("输入区域");
            rl_input1.setVisibility(View.VISIBLE);
            et_input1.setVisibility(View.VISIBLE);
            tv_input_suffix.setVisibility(View.VISIBLE);
            tv_input_suffix.setText("省份");
            line1.setVisibility(View.VISIBLE);
            tv_tips1.setVisibility(View.VISIBLE);
            tv_tips1.setText("请输入您的省份");
            et_input1.setText(province);
            rl_input2.setVisibility(View.VISIBLE);
            et_input2.setVisibility(View.VISIBLE);
            tv_input_suffix2.setVisibility(View.VISIBLE);
            tv_input_suffix2.setText("城市");
            line2.setVisibility(View.VISIBLE);
            tv_tips2.setVisibility(View.VISIBLE);
            tv_tips2.setText("请输入您的城市");
            et_input2.setText(city);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /***
     * 输入身高
     */
    private void setIsInputHeight() {
        try {
            // getFloat defaults to 0, so with no argument the field shows "0.0"; a value of 170 is
            // shown as "170.0".
            height = getArguments().getFloat("other1", 0);
            tv_titleBar_title.setText("输入身高");
            rl_input1.setVisibility(View.VISIBLE);
            et_input1.setVisibility(View.VISIBLE);
            tv_input_suffix.setVisibility(View.VISIBLE);
            tv_input_suffix.setText("cm");
            line1.setVisibility(View.VISIBLE);
            tv_tips1.setVisibility(View.VISIBLE);
            tv_tips1.setText("请输入您的身高");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The decimal input type and the digits-and-dot key listener apply 200 ms later, after
        // setText below has written the prefill. From then on only 0-9 and '.' can be typed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_input1.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et_input1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            }
        }, 200);
        // Runs outside the try, so it still executes when reading the arguments failed, and then
        // shows the current height field.
        et_input1.setText(String.valueOf(height));
    }

    /***
     * 输入体重
     */
    private void setIsInputWeight() {
        try {
            // Same flow as the height screen, with suffix kg; for example 60.5 is shown as "60.5".
            weight = getArguments().getFloat("other1", 0);
            tv_titleBar_title.setText("输入体重");
            rl_input1.setVisibility(View.VISIBLE);
            et_input1.setVisibility(View.VISIBLE);
            tv_input_suffix.setVisibility(View.VISIBLE);
            tv_input_suffix.setText("kg");
            line1.setVisibility(View.VISIBLE);
            tv_tips1.setVisibility(View.VISIBLE);
            tv_tips1.setText("请输入您的体重");
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                et_input1.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                et_input1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            }
        }, 200);
        et_input1.setText(String.valueOf(weight));
    }

    /***
     * 输入生日
     */
    private void setIsInputBirthday() {
        datePicker.setVisibility(View.VISIBLE);
        tv_titleBar_title.setText("选择日期");
        try {
            birthday = getArguments().getString("other1", "");
            // Parses "other1" as yyyy-MM-dd. An empty or malformed value makes parse throw, the
            // empty catch skips init, and the picker keeps its own starting date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(birthday);
            Calendar c = Calendar.getInstance();
            // The parser uses the device zone, and the fields are read in GMT+8. With the device
            // on UTC, "1990-03-05" is 00:00 UTC, which is 08:00 on the same day in GMT+8.
            c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            c.setTime(date);
            // Calendar.MONTH is zero-based, as DatePicker.init expects. The change listener is
            // empty, so the chosen date is read only in submit.
            datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

                        @Override
                        public void onDateChanged(DatePicker dPicker,
                                                  int year, int month, int dayOfMonth) {
                        }
                    });
        } catch (Exception e) {
        }
        // The latest selectable date is now plus 86,400,000 ms (1000*60*60*24, which fits in an
        // int), one day ahead. It is set whether or not parsing succeeded.
        datePicker.setMaxDate(System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 1);
    }

    /***
     * 输入开始时间
     */
    private void setIsInputBeginTime() {
        datePicker.setVisibility(View.VISIBLE);
        tv_titleBar_title.setText("选择开始日期");
        try {
            beginDay = getArguments().getString("other1", "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            // Unlike the birthday screen, an empty prefill starts the picker on today instead of
            // skipping init; a malformed value still throws and is ignored.
            if (TextUtils.isEmpty(beginDay)) {
                date = new Date(System.currentTimeMillis());
            } else {
                date = sdf.parse(beginDay);
            }
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            c.setTime(date);
            datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

                        @Override
                        public void onDateChanged(DatePicker dPicker,
                                                  int year, int month, int dayOfMonth) {
                        }
                    });
        } catch (Exception e) {
        }
        datePicker.setMaxDate(System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 1);
    }

    /***
     * 输入结束时间
     */
    private void setIsInputEndTime() {
        datePicker.setVisibility(View.VISIBLE);
        tv_titleBar_title.setText("选择结束日期");
        try {
            endDay = getArguments().getString("other1", "");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date;
            if (TextUtils.isEmpty(endDay)) {
                date = new Date(System.currentTimeMillis());
            } else {
                date = sdf.parse(endDay);
            }
            Calendar c = Calendar.getInstance();
            c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            c.setTime(date);
            datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {

                        @Override
                        public void onDateChanged(DatePicker dPicker,
                                                  int year, int month, int dayOfMonth) {
                        }
                    });
        } catch (Exception e) {
        }
        datePicker.setMaxDate(System.currentTimeMillis() + 1000 * 60 * 60 * 24 * 1);
    }

    /***
     * 返回
     */
    @OnClick(R.id.ll_titleBar_left)
    void back() {
        // Closes the host activity and posts no event.
        getActivity().finish();
    }

    /***
     * 选择女性
     */
    @OnClick(R.id.rl_sex_woman)
    void selectWoman() {
        // Both icons are set on every tap, so exactly one tick shows afterward, whatever the
        // starting state.
        sex = 0;
        iv_sex_woman.setVisibility(View.VISIBLE);
        iv_sex_man.setVisibility(View.INVISIBLE);
    }

    /***
     * 选择男性
     */
    @OnClick(R.id.rl_sex_man)
    void selectMan() {
        sex = 1;
        iv_sex_woman.setVisibility(View.INVISIBLE);
        iv_sex_man.setVisibility(View.VISIBLE);
    }

    /***
     * 提交
     */
    @OnClick(R.id.iv_titleBar_right)
    void submit() {
        // Only the name, sex and birthday branches post an event, and each of those finishes the
        // activity right after posting.
        switch (inputType) {
            case INPUT_NAME:
            case INPUT_NAME1:
                // Both name types use the same trimmed-text check and post the same NameEvent. On
                // failure a toast is shown and the screen stays open.
                if (CommonUtils.checkNickname(et_input1.getText().toString().trim())) {
                    EventBus.getDefault().post(new NameEvent(et_input1.getText().toString().trim()));
                    cancelFoucus();
                    getActivity().finish();
                } else {
                    Toast.makeText(mContext, "不符合规范，请输入1~8个字符，\r\n只支持汉字、数字、大小写字母、下划线_", Toast.LENGTH_SHORT).show();
                }

                break;
            case INPUT_SEX:
                // Posts sex as changed by the tick rows, or the "other1" value if neither row was
                // tapped.
                EventBus.getDefault().post(new SexEvent(sex));
                getActivity().finish();
                break;
            case INPUT_BIRTHDAY:
                // DatePicker months are zero-based, hence +1. The parts are not zero-padded, so 5
                // March 1990 posts "1990-3-5"; the lenient yyyy-MM-dd parser used at setup also
                // accepts this form.
                birthday = (datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth());
                EventBus.getDefault().post(new BirthdayEvent(birthday));
                getActivity().finish();
                break;
            case INPUT_ADDRESS:
                break;
        }
    }

    /***
     * 取消获取焦点
     */
    private void cancelFoucus() {
        // Only the name branch of submit calls this, before finishing.
        hideSoftKeyboard();
    }


}
