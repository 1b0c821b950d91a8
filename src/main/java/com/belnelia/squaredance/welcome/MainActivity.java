package com.belnelia.squaredance.welcome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.modular.danmusic.DanceMusicFragment;
import com.belnelia.squaredance.modular.home.HomeFragment;
import com.belnelia.squaredance.modular.info.InformationFragment;
import com.belnelia.squaredance.modular.personal.CenterFragment;

/**
 * 首页：舞蹈、舞曲、资讯、我的四个页签，由底部栏切换。
 * 每个页签的Fragment在第一次选中时创建，之后只显示或隐藏，页面状态得以保留。
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    private static final int[] TAB_IDS = {R.id.rb_main_home, R.id.rb_main_music, R.id.rb_main_info, R.id.rb_main_center};
    private static final String TAB_TAG = "main_tab_";

    @Override
    public int bindLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        KmSquareApplication.getInstance().addActivity(this);
        RadioGroup rg_main_tab = (RadioGroup) findViewById(R.id.rg_main_tab);
        rg_main_tab.setOnCheckedChangeListener(this);
        // After a recreation the restored tab button calls onCheckedChanged itself.
        if (savedInstanceState == null) {
            rg_main_tab.check(R.id.rb_main_home);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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
