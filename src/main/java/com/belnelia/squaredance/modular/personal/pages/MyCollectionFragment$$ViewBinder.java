/*
 * Wires the collection screen into a MyCollectionFragment: the title bar, the pager, three tab
 * labels, three indicator lines and three tab areas. bind finds each required view by id, casts it
 * where the field has a narrower type, and attaches debouncing click listeners that drop rapid
 * repeat taps. A missing id makes findRequiredView fail with the quoted description. unbind clears
 * the nine fields, but the click listeners stay on their views.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.view.LinearGradientTextView;

public class MyCollectionFragment$$ViewBinder<T extends MyCollectionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.tv_titleBar_title, "field 'mTitleText'");
    // The back area is stored as mLeftImage and is also routed to back.
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "field 'mLeftImage' and method 'back'");
    target.mLeftImage = finder.castView(view, R.id.ll_titleBar_left, "field 'mLeftImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.id_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.id_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.tv3, "field 'tv3'");
    target.tv3 = finder.castView(view, R.id.tv3, "field 'tv3'");
    // The indicator lines are declared as plain View, so they are assigned without a cast.
    view = finder.findRequiredView(source, R.id.top_left_line, "field 'leftLine'");
    target.leftLine = view;
    view = finder.findRequiredView(source, R.id.top_center_line, "field 'centerLine'");
    target.centerLine = view;
    view = finder.findRequiredView(source, R.id.top_right_line, "field 'rightLine'");
    target.rightLine = view;
    // The three tab areas share one onClick, which tells them apart by the clicked view's id, so
    // each listener passes the clicked view through.
    view = finder.findRequiredView(source, R.id.lv1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTitleText = null;
    target.mLeftImage = null;
    target.mViewPager = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.leftLine = null;
    target.centerLine = null;
    target.rightLine = null;
  }
}
