/*
 * Binds the fl_container FrameLayout of a CenterContainerActivity and clears it on unbind;
 * findRequiredView fails if the layout lacks that id.
 */
package com.belnelia.squaredance.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.belnelia.squaredance.R;

public class CenterContainerActivity$$ViewBinder<T extends CenterContainerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_container, "field 'fl_container'");
    target.fl_container = finder.castView(view, R.id.fl_container, "field 'fl_container'");
  }

  @Override public void unbind(T target) {
    target.fl_container = null;
  }
}
