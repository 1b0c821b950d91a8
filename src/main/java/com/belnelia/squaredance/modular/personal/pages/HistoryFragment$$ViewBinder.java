/*
 * Wires the history screen's views into a HistoryFragment. bind looks up each required view in the
 * inflated source by id, casts it to the field's type and stores it on the target, then hooks the
 * back area to goBack. findRequiredView fails with the quoted description if an id is missing from
 * the layout, so the layout and the fields must change together. unbind clears the four fields,
 * but the click listener stays on its view.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.view.HHEmptyView;

public class HistoryFragment$$ViewBinder<T extends HistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'tv_titleBar_title'");
    target.tv_titleBar_title = finder.castView(view, R.id.tv_titleBar_title, "field 'tv_titleBar_title'");
    view = finder.findRequiredView(source, R.id.frame_collect, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.frame_collect, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.hh_empty_view, "field 'hh_empty_view'");
    target.hh_empty_view = finder.castView(view, R.id.hh_empty_view, "field 'hh_empty_view'");
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
    // The back area is looked up only for its click and is not kept in a field; the debouncing
    // listener drops rapid repeat taps, so goBack runs once.
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_titleBar_title = null;
    target.mPtrClassicFrameLayout = null;
    target.hh_empty_view = null;
    target.lv_list = null;
  }
}
