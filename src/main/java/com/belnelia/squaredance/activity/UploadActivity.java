/*
 * Shows the user's uploads in two swipeable pages, drafts and finished, under a title bar with two
 * tabs. afterBindLayout sets up the status bar and calls initView, which fills the fragment list,
 * attaches the pager adapter and registers the listeners. Tab taps and page swipes both go through
 * showPosition, so the highlighted tab and its indicator follow the visible page.
 */
package com.belnelia.squaredance.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.jaeger.library.StatusBarUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.modular.personal.pages.DraftFragment;
import com.belnelia.squaredance.modular.personal.pages.FinishedFragment;
import com.belnelia.squaredance.util.StatBarUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    @Bind(R.id.ll_titleBar_left)
    LinearLayout ll_titleBar_left;
    @Bind(R.id.tv_titleBar_title)
    TextView mTextView_Title;
    @Bind(R.id.tv_draft)
    TextView tv_draft;
    @Bind(R.id.tv_finished)
    TextView tv_finished;
    @Bind(R.id.view_left)
    TextView view_left;
    @Bind(R.id.view_right)
    TextView view_right;
    @Bind(R.id.vp_container)
    ViewPager vp_container;
    @Bind(R.id.rl_title)
    RelativeLayout rl_title;

    /**
     * Backing list for CoursePageAdapter, where index 0 is the draft page and index 1 the finished
     * page. These match the positions that showPosition and onClick use.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private void initView() {
        mTextView_Title.setText(getString(R.string.tv_upload_mine));
        ll_titleBar_left.setOnClickListener(this);
        tv_draft.setOnClickListener(this);
        tv_finished.setOnClickListener(this);

        // The fragments must be added before the adapter is set, because getCount reads the list
        // size.
        fragments.add(new DraftFragment());
        fragments.add(new FinishedFragment());
        vp_container.setAdapter(new CoursePageAdapter(getSupportFragmentManager()));
        vp_container.setOnPageChangeListener(this);
        // A limit of 2 covers both pages, so neither fragment is torn down while the other is
        // shown.
        vp_container.setOffscreenPageLimit(2);
        vp_container.setCurrentItem(0);
    }

    /**
     * Position 0 colors the draft tab with color_base, greys finished with color6 and shows only
     * the left indicator. Position 1 swaps both, and any other position changes nothing.
     */
    private void showPosition(int position) {
        switch (position) {
            case 0:
                tv_draft.setTextColor(getResources().getColor(R.color.color_base));
                tv_finished.setTextColor(getResources().getColor(R.color.color6));
                view_left.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tv_draft.setTextColor(getResources().getColor(R.color.color6));
                tv_finished.setTextColor(getResources().getColor(R.color.color_base));
                view_left.setVisibility(View.INVISIBLE);
                view_right.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tabs in step when the user swipes rather than taps.
        showPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class CoursePageAdapter extends FragmentPagerAdapter {

        public CoursePageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the same instances each time, so the list order decides which page sits at
            // each position.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_upload;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        // Uses the bound rl_title field, so it must run after binding; initView then relies on the
        // other bound fields.
        StatusBarUtil.setTranslucentForImageView(this, 0, rl_title);
        StatBarUtils.StatusBarLightMode(this);
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_titleBar_left:
                finish();
                break;
            case R.id.tv_draft:
                // Highlighting first gives immediate feedback. setCurrentItem then moves the
                // pager, which can call onPageSelected and apply the same styling again.
                showPosition(0);
                vp_container.setCurrentItem(0);
                break;
            case R.id.tv_finished:
                showPosition(1);
                vp_container.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
