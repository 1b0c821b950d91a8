/*
 * Assigns SearchActivity's container field to the view with id container when binding, and sets it
 * back to null on unbind.
 */
package com.belnelia.squaredance.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.belnelia.squaredance.R;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
  }

  @Override public void unbind(T target) {
    target.container = null;
  }
}
