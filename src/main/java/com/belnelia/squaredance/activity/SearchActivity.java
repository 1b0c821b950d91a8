/*
 * Shows a search screen made of a single SearchVideoFragment added to the container frame. The
 * activity's intent extras are passed on unchanged as the fragment's arguments. afterBindLayout
 * runs after view binding, because it needs container both for the translucent status bar and as
 * the fragment's parent.
 */
package com.belnelia.squaredance.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.modular.search.SearchVideoFragment;
import com.belnelia.squaredance.util.StatBarUtils;

public class SearchActivity extends BaseActivity {

    @Bind(R.id.container) FrameLayout container;
    private int type;

    @Override
    public int bindLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, container);
        StatBarUtils.StatusBarLightMode(this);
        KmSquareApplication.getInstance().addActivity(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        SearchVideoFragment fragment = new SearchVideoFragment();
        // The fragment reads its settings from these arguments, so whatever extras the caller put
        // on the intent reach it.
        fragment.setArguments(getIntent().getExtras());
        ft.add(R.id.container, fragment);
        ft.commit();
    }
}
