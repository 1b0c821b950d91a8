/*
 * Connects a CollectionInfoFragment to its layout. bind finds the pull-to-refresh frame, the
 * empty-state view and the list view by resource id in source, and assigns each, cast to the
 * field's type, to the target. unbind clears the same three fields to null.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.view.HHEmptyView;

public class CollectionInfoFragment$$ViewBinder<T extends CollectionInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A view missing from source makes findRequiredView fail, and the quoted field name goes into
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
