/*
 * Attaches the activity's views from the inflated layout to its bound fields and wires the title
 * bar's left area to back(). bind looks up each view by id as a required view, casts it to the
 * field's type and stores it on the target. unbind sets the same ten fields back to null.
 */
package com.belnelia.squaredance.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.view.HHEmptyView;

public class InfoActivity$$ViewBinder<T extends InfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls does a required lookup by id, which fails with the quoted description if
    // the layout lacks that view, then casts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.tv_titleBar_title, "field 'mTitleText'");
    // One lookup serves both the field and the click binding, so the description names both of
    // them.
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "field 'mLeftImage' and method 'back'");
    target.mLeftImage = finder.castView(view, R.id.ll_titleBar_left, "field 'mLeftImage'");
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one is
    // handled, then calls back(), which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.listView_frame, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.listView_frame, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.lv_healthinfo_moment, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_healthinfo_moment, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.tv_information_comment, "field 'tv_information_comment'");
    target.tv_information_comment = finder.castView(view, R.id.tv_information_comment, "field 'tv_information_comment'");
    view = finder.findRequiredView(source, R.id.iv_information_comment, "field 'iv_information_comment'");
    target.iv_information_comment = finder.castView(view, R.id.iv_information_comment, "field 'iv_information_comment'");
    view = finder.findRequiredView(source, R.id.iv_information_collection, "field 'iv_information_collection'");
    target.iv_information_collection = finder.castView(view, R.id.iv_information_collection, "field 'iv_information_collection'");
    view = finder.findRequiredView(source, R.id.iv_information_share, "field 'iv_information_share'");
    target.iv_information_share = finder.castView(view, R.id.iv_information_share, "field 'iv_information_share'");
    view = finder.findRequiredView(source, R.id.rl_information_comment, "field 'rl_information_comment'");
    target.rl_information_comment = finder.castView(view, R.id.rl_information_comment, "field 'rl_information_comment'");
    view = finder.findRequiredView(source, R.id.hh_empty_view, "field 'hh_empty_view'");
    target.hh_empty_view = finder.castView(view, R.id.hh_empty_view, "field 'hh_empty_view'");
  }

  /**
   * Clears exactly the fields that bind set; the click listener stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.mTitleText = null;
    target.mLeftImage = null;
    target.ptrClassicFrameLayout = null;
    target.mListView = null;
    target.tv_information_comment = null;
    target.iv_information_comment = null;
    target.iv_information_collection = null;
    target.iv_information_share = null;
    target.rl_information_comment = null;
    target.hh_empty_view = null;
  }
}
