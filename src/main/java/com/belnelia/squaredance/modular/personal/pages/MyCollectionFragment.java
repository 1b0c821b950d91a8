/*
 * Shows three collection tabs (dance, music and info) over a ViewPager, with a row of labels and
 * indicator lines that follows the current page. Tapping a tab area moves the pager and updates
 * the indicator, and swiping reaches onPageSelected, which updates it too. showState is the one
 * place that sets the checked label and the visible line. It takes positions 1 to 3, while the
 * pager counts from 0 to 2.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseFragment;
import com.belnelia.squaredance.view.LinearGradientTextView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionFragment
        extends BaseFragment implements ViewPager.OnPageChangeListener{

    @Bind(R.id.ll_titleBar_left)
    LinearLayout mLeftImage;
    @Bind(R.id.tv_titleBar_title)
    TextView mTitleText;
    @Bind(R.id.id_viewpager)
    ViewPager mViewPager;
    @Bind(R.id.top_left_line)
    View leftLine;
    @Bind(R.id.top_center_line)
    View centerLine;
    @Bind(R.id.top_right_line)
    View rightLine;
    @Bind(R.id.tv1)
    LinearGradientTextView tv1;
    @Bind(R.id.tv2)
    LinearGradientTextView tv2;
    @Bind(R.id.tv3)
    LinearGradientTextView tv3;

    @Override
    public int bindLayout() {
        return R.layout.fragment_mine_collection;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        mTitleText.setText("我的收藏");
        mLeftImage.setVisibility(View.VISIBLE);
        List<Fragment> mFragments = new ArrayList<>();
        CollectionDanceFragment danceFragment = new CollectionDanceFragment();
        CollectionMusicFragment musicFragment = new CollectionMusicFragment();
        CollectionInfoFragment infoFragment = new CollectionInfoFragment();
        mFragments.add(danceFragment);
        mFragments.add(musicFragment);
        mFragments.add(infoFragment);
        // The adapter is given the activity's support FragmentManager and builds each page itself
        // in getItem.
        mViewPager.setAdapter(new MyCollectionPageAdapter(getActivity().getSupportFragmentManager()));
        mViewPager.addOnPageChangeListener(this);
        // With three pages, a limit of 3 keeps every page alive once it is created, so switching
        // tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(3);
    }

    @OnClick(R.id.ll_titleBar_left)
    void back() {
        getActivity().finish();
    }

    @OnClick({R.id.lv1, R.id.lv2, R.id.lv3})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lv1:
                // Moving to a different page also fires onPageSelected, which calls showState with
                // the same value, so the second call changes nothing.
                mViewPager.setCurrentItem(0);
                showState(1);
                break;
            case R.id.lv2:
                mViewPager.setCurrentItem(1);
                showState(2);
                break;
            case R.id.lv3:
                mViewPager.setCurrentItem(2);
                showState(3);
                break;
        }
    }


    /**
     * Before the first click or swipe, the indicator state comes from the layout, because
     * showState runs only from onClick and onPageSelected. For example, showState(2) checks only
     * tv2 and shows only centerLine.
     */
    private void showState(int position) {
        tv1.setChecked(position == 1);
        tv2.setChecked(position == 2);
        tv3.setChecked(position == 3);
        // View 有 3个属性 ：INVISIBLE（不可见 但是占空间）、VISIBLE(可见)、GONE（不可见，不占空间）
        leftLine.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
        centerLine.setVisibility(position == 2 ? View.VISIBLE : View.INVISIBLE);
        rightLine.setVisibility(position == 3 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Left empty because only page selection matters here; the listener interface requires these
     * methods.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // Converts the pager's 0-based position to showState's 1-based one; any position outside 0
        // to 2 leaves the indicator unchanged.
        switch (position) {
            case 0:
                showState(1);
                break;
            case 1:
                showState(2);
                break;
            case 2:
                showState(3);
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the view is gone, so they must not be used after this
        // point.
        ButterKnife.unbind(this);
    }


    private class MyCollectionPageAdapter extends FragmentPagerAdapter {

        public MyCollectionPageAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when its manager holds no fragment for the
            // position yet. The default branch returns a dance page for any position beyond 2.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new CollectionDanceFragment();
                    break;
                case 1:
                    fragment = new CollectionMusicFragment();
                    break;
                case 2:
                    fragment = new CollectionInfoFragment();
                    break;
                default:
                    fragment = new CollectionDanceFragment();
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Must match the three cases in getItem and the three positions showState handles.
            return 3;
        }
    }


}
