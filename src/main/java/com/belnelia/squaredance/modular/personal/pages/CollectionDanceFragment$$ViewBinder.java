/*
 * Wires a CollectionDanceFragment to its views. bind looks up the refresh frame, the empty-state
 * view and the list view by id in source, and stores each one, cast to its field's type, in the
 * target. unbind sets those three fields back to null.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.view.HHEmptyView;

public class CollectionDanceFragment$$ViewBinder<T extends CollectionDanceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in source, and the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.frame_collect, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.frame_collect, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.hh_empty_view, "field 'hh_empty_view'");
    target.hh_empty_view = finder.castView(view, R.id.hh_empty_view, "field 'hh_empty_view'");
    view = finder.findRequiredView(source, R.id.lv_list, "field 'lv_list'");
    target.lv_list = finder.castView(view, R.id.lv_list, "field 'lv_list'");
  }

  @Override
  public void unbind(T target) {
    target.mPtrClassicFrameLayout = null;
    target.hh_empty_view = null;
    target.lv_list = null;
  }
}
