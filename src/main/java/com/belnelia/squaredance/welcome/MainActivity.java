/*
 * Main screen with four tabs switched by a RadioGroup. Each checked button is mapped through
 * TAB_IDS to an index. showTab adds that tab's fragment under the tag TAB_TAG + index on first use
 * and shows it after that, hiding the others in the same transaction. Between afterBindLayout and
 * onDestroy the activity is an EventBus subscriber: a DestroyEvent exits the app, and a
 * ReLoginEvent opens the login screen, signing out first when its type is 100. An update check
 * starts once the layout is bound.
 */
package com.belnelia.squaredance.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belnelia.base.util.SpCache;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.activity.LoginActivity;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.event.DestroyEvent;
import com.belnelia.squaredance.event.ReLoginEvent;
import com.belnelia.squaredance.event.RefreshInfoEvent;
import com.belnelia.squaredance.modular.danmusic.DanceMusicFragment;
import com.belnelia.squaredance.modular.home.HomeFragment;
import com.belnelia.squaredance.modular.info.InformationFragment;
import com.belnelia.squaredance.modular.personal.CenterFragment;
import com.belnelia.squaredance.update.UpdateManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：舞蹈、舞曲、资讯、我的四个页签，由底部栏切换。
 * 每个页签的Fragment在第一次选中时创建，之后只显示或隐藏，页面状态得以保留。
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The order here fixes each tab's index, which newTab and the fragment tags rely on; any index
     * past 2 yields CenterFragment.
     */
    private static final int[] TAB_IDS = {R.id.rb_main_home, R.id.rb_main_music, R.id.rb_main_info, R.id.rb_main_center};
    /**
     * Tags survive activity recreation with the fragments, so findFragmentByTag finds restored
     * tabs instead of adding duplicates.
     */
    private static final String TAB_TAG = "main_tab_";

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        KmSquareApplication.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        RadioGroup rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
        rg_main_tab.setOnCheckedChangeListener(this);
        // After a recreation the restored tab button calls onCheckedChanged itself.
        if (savedInstanceState == null) {
            // check() fires onCheckedChanged, which creates and shows the home tab on a fresh
            // start.
            rg_main_tab.check(R.id.rb_main_home);
        }
        UpdateManager.getInstance(this).checkUpdate();
    }

    /**
     * 新版本开始安装：退出应用
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DestroyEvent event) {
        KmSquareApplication.getInstance().exit();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 需要登录时打开登录页；100（退出登录、修改或重置密码）时先清除登录状态，"我的"页显示未登录。
     * SINGLE_TOP: after 100 the "me" tab's refetch is answered "login expired" and asks a second time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReLoginEvent event) {
        if (event.getType() == 100) {
            // -1 is the signed-out account id, the value the application starts with.
            KmSquareApplication.getInstance().setAccountId(-1);
            KmSquareApplication.getInstance().setUserInfo(null);
            // With an empty token, HttpUtil requests fail with ReLoginException and post another
            // ReLoginEvent.
            SpCache.putString("token", "");
            EventBus.getDefault().post(new RefreshInfoEvent());
        }
        startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An id not in TAB_IDS, such as the -1 the group reports when cleared, matches nothing and
        // leaves the tabs as they are.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                showTab(i);
            }
        }
    }

    private void showTab(int index) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((RadioButton) findViewById(TAB_IDS[i])).setTextColor(
                    getResources().getColor(i == index ? R.color.color_base : R.color.color6));
            // Tabs not yet created stay absent here and are simply skipped when hidden.
            Fragment fragment = fm.findFragmentByTag(TAB_TAG + i);
            if (i == index) {
                if (fragment == null) {
                    ft.add(R.id.fl_main_container, newTab(i), TAB_TAG + i);
                } else {
                    ft.show(fragment);
                }
            } else if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commit();
        // At once, so the next switch finds the fragment just added by its tag.
        fm.executePendingTransactions();
    }

    /**
     * Builds a tab's fragment; showTab calls it only when no fragment has that tag yet.
     */
    private BaseFragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment();
            case 1:
                return new DanceMusicFragment();
            case 2:
                return new InformationFragment();
            default:
                return new CenterFragment();
        }
    }
}
