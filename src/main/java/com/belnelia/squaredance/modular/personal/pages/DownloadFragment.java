/*
 * Shows a two-page download screen whose pager and two radio buttons stay in step. afterBindLayout
 * sets up the title bar first and then the pager. Checking a radio button moves the pager through
 * onCheckedChanged, and swiping a page checks the matching button through mPageChangeListener. The
 * first page comes from the "type" extra on the host activity's intent.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.modular.personal.download.DownloadPagerAdapter;

/**
 * Summary:下载管理界面
 */
public class DownloadFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    @Bind(R.id.tv_titleBar_title)
    TextView mTitleText;
    @Bind(R.id.ll_titleBar_left)
    LinearLayout mLeftImage;
    @Bind(R.id.rg_consult_order)
    RadioGroup mRadioGroup;
    @Bind(R.id.rb1_consult_order)
    RadioButton rb1_consult_order;
    @Bind(R.id.rb2_consult_order)
    RadioButton rb2_consult_order;
    @Bind(R.id.fl_consult_order)
    ViewPager mViewPager;

    private int type;

    @Override
    public int bindLayout() {
        return R.layout.fragment_download;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        initTitleBar();
        // Both steps use the fields that the binder has already set, so they run only after the
        // layout is bound.
        initView();
    }

    private void initView() {
        mRadioGroup.setOnCheckedChangeListener(this);
        // The pages belong to the host activity's support fragment manager.
        mViewPager.setAdapter(new DownloadPagerAdapter(getActivity().getSupportFragmentManager()));
        // The listener is registered before the start page is set, so a move to page 1 also checks
        // the second radio button.
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        Intent intent = getActivity().getIntent();
        // A missing extra reads as 0. For example, type 0 opens page 0, while type 1 or type 5
        // opens page 1.
        int pageType = intent.getIntExtra("type",0);
        if(pageType==0){
            mViewPager.setCurrentItem(0);
        }else {
            mViewPager.setCurrentItem(1);
        }
    }

    private void initTitleBar() {
        mTitleText.setText("我的下载");
        mTitleText.setTextSize(20);
        mLeftImage.setVisibility(View.VISIBLE);
        mLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // When onPageSelected calls check(), control comes back here and calls setCurrentItem for
        // the page already shown, so the two listeners do not bounce forever. Any other id is
        // ignored.
        switch (checkedId) {
            case R.id.rb1_consult_order:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb2_consult_order:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Only positions 0 and 1 have buttons, and any other position leaves the group
            // unchanged.
            switch (position) {
                case 0:
                    mRadioGroup.check(R.id.rb1_consult_order);
                    break;
                case 1:
                    mRadioGroup.check(R.id.rb2_consult_order);
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
