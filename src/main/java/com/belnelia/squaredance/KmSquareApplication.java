package com.belnelia.squaredance;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;

import cn.sharesdk.framework.ShareSDK;

import com.belnelia.base.BaseApplication;
import com.belnelia.base.util.SpCache;
import com.belnelia.squaredance.bean.UserInfoRoot;
import com.tendcloud.tenddata.TCAgent;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class KmSquareApplication extends BaseApplication {
    /**
     * Set in onCreate; getContext and getInstance return null if called before that.
     */
    private static KmSquareApplication mInstance;
    public static String androidId;

    /**
     * app的上下文对象
     */
    public static Context getContext() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // On API 24 and above a new empty VM policy replaces any existing one, so the VM checks
        // are dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //使用空的VM策略
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
        // The instance is stored before the SDKs are initialized, so they can already reach
        // getContext.
        mInstance = this;
        SpCache.init(this);
        ShareSDK.initSDK(this);
        androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        //初始化TalkingData
        TCAgent.LOG_ON = true;
        // App ID: 在TalkingData创建应用后，进入数据报表页中，在“系统设置”-“编辑应用”页面里查看App ID。
        // 渠道 ID: 是渠道标识符，可通过不同渠道单独追踪数据。
        TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", "Common");
        // Crashes that are not caught are reported to TalkingData.
        TCAgent.setReportUncaughtExceptions(true);
    }

    public static KmSquareApplication getInstance() {
        return mInstance;
    }

    /**
     * 整套程序共用着一个list<Activity> 集合
     */
    private List<WeakReference<Activity>> mList;

    /**
     * The list is created lazily and keeps weak references, so a finished activity can still be
     * collected; its entry stays and is skipped.
     */
    public void addActivity(Activity activity) {
        // 判断集合是否为空，为空就new出来
        if (mList == null) {
            mList = new LinkedList<WeakReference<Activity>>();
        }
        // 集合不为空，就将新的Activity添加进去
        mList.add(new WeakReference<Activity>(activity));
    }

    /**
     * 在软件完全退出的时候调用此方法
     */
    public void exit() {
        // If addActivity was never called, the NullPointerException is caught and printed;
        // collected ones are skipped.
        try {
            for (WeakReference<Activity> reference : mList) {
                Activity activity = reference.get();
                // 当前Activity不为空，那么就话将关闭Activity
                if (activity != null) {
                    // finish掉当前Activity
                    activity.finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //个人信息
    private int mAccountId = -1;
    private UserInfoRoot.DataBean mUserInfo;

    /**
     * 设置用户的id
     *
     * @param id
     */
    public void setAccountId(int id) {
        mAccountId = id;
    }

    /**
     * 获取到用户的id
     *
     * @return
     */
    public int getAccountId() {
        return mAccountId;
    }

    public void setUserInfo(UserInfoRoot.DataBean mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public UserInfoRoot.DataBean getUserInfo() {
        return mUserInfo;
    }

    /**
     * 用户是否登录
     */
    public boolean isLogined() {
        // Any id other than -1, including 0, counts as logged in.
        return mAccountId == -1 ? false : true;
    }
}
