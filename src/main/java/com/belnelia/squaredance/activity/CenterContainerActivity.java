/*
 * Hosts one personal-center page chosen by an int type in the intent. afterBindLayout styles the
 * status bar and registers the activity with the application for a later exit. It then maps the
 * type to a fragment and adds that fragment to fl_container with all intent extras as its
 * arguments. The FRAGMENT_ constants are the values callers put under FRAGMENT_TYPE_KEY.
 */
package com.belnelia.squaredance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.modular.personal.pages.DownloadFragment;
import com.belnelia.squaredance.modular.personal.pages.FeedBackFragment;
import com.belnelia.squaredance.modular.personal.pages.HistoryFragment;
import com.belnelia.squaredance.modular.personal.pages.InputTextFragment;
import com.belnelia.squaredance.modular.personal.pages.ModifyPwdFragment;
import com.belnelia.squaredance.modular.personal.pages.MyCollectionFragment;
import com.belnelia.squaredance.modular.personal.pages.PersonalInfoFragment;
import com.belnelia.squaredance.modular.personal.pages.SettingFragment;
import com.belnelia.squaredance.util.StatBarUtils;

public class CenterContainerActivity extends BaseActivity {

    /**
     * 我的收藏
     */
    public static final int FRAGMENT_COLLECTION = 2;

    /**
     * 历史记录
     */
    public static final int FRAGMENT_HISTORY = 3;

    /**
     * 设置界面
     */
    public static final int FRAGMENT_SETTING = 4;

    /**
     * 分享软件界面UI
     */
    public static final int FRAGMENT_SHARE = 5;

    /**
     * 个人中心 -- 修改密码
     */
    public static final int FRAGMENT_MODIFYPWD = 6;

    /**
     * 个人中心 -- 反馈
     */
    public static final int FRAGMENT_FEEDBACK = 7;

    /**
     * 个人中心 -- 修改个人信息
     */
    public static final int FRAGMENT_MODIFY_PERSONINFO = 8;

    /**
     * 下载
     */
    public static final int FRAGMENT_DOWNLOAD = 9;

    /**
     * 个人中心
     */
    public static final int FRAGMENT_PERSONINFO = 1;

    /**
     * 类型
     */
    public static final String FRAGMENT_TYPE_KEY = "CenterContainerActivity";
    /**
     * Read once from the intent; 0 (no extra) matches no case, so no fragment is created.
     */
    private int type;

    @Bind(R.id.fl_container)
    FrameLayout fl_container;

    @Override
    public int bindLayout() {
        return R.layout.activity_center_container;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        // fl_container is the view passed to the translucent status-bar setup, so its content can
        // extend under the status bar.
        StatusBarUtil.setTranslucentForImageView(this, 0, fl_container);//获取透明色的部分
        StatBarUtils.StatusBarLightMode(this);//状态栏字体颜色是黑色
        // Registered so KmSquareApplication.exit can finish this screen with the others.
        KmSquareApplication.getInstance().addActivity(this);
        type = getIntent().getIntExtra(FRAGMENT_TYPE_KEY, 0);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // All extras, including the type key itself, become the fragment's arguments.
        Bundle bundle = getIntent().getExtras();
        BaseFragment baseFragment = null;
        // Example: type 6 creates ModifyPwdFragment; type 5 (FRAGMENT_SHARE) has no case here and
        // leaves baseFragment null.
        switch (type) {
            case FRAGMENT_COLLECTION:
                baseFragment = new MyCollectionFragment();
                break;
            case FRAGMENT_HISTORY:
                baseFragment = new HistoryFragment();
                break;
            case FRAGMENT_SETTING:
                baseFragment = new SettingFragment();
                break;
            case FRAGMENT_FEEDBACK:
                baseFragment = new FeedBackFragment();
                break;
            case FRAGMENT_MODIFY_PERSONINFO:
                baseFragment = new InputTextFragment();
                break;
            case FRAGMENT_DOWNLOAD:
                baseFragment = new DownloadFragment();
                break;
            case FRAGMENT_PERSONINFO:
                baseFragment = new PersonalInfoFragment();
                break;
            case FRAGMENT_MODIFYPWD:
                baseFragment = new ModifyPwdFragment();
                break;
        }

        // An unknown type adds nothing, but the empty transaction is still committed; a recreated
        // screen keeps the fragment it restored.
        if(baseFragment != null && savedInstanceState == null){
            baseFragment.setArguments(bundle);
            transaction.add(R.id.fl_container,baseFragment);
        }
        transaction.commit();
    }

    private void reLogin(){
        startActivity(new Intent(this, LoginActivity.class));
    }
}
