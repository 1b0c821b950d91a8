/*
 * Connects UploadActivity's view fields to its layout. bind looks up each view by resource id in
 * the source, casts it to the field's declared type and stores it on the target. unbind clears the
 * same eight fields, so the activity no longer holds the views.
 */
package com.belnelia.squaredance.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.belnelia.squaredance.R;

public class UploadActivity$$ViewBinder<T extends com.belnelia.squaredance.activity.UploadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, when the id is absent from the source, so
    // each of these ids must exist in the bound layout. castView then converts the view to the
    // field's type, and a type mismatch there also fails.
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "field 'll_titleBar_left'");
    target.ll_titleBar_left = finder.castView(view, R.id.ll_titleBar_left, "field 'll_titleBar_left'");
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTextView_Title'");
    target.mTextView_Title = finder.castView(view, R.id.tv_titleBar_title, "field 'mTextView_Title'");
    view = finder.findRequiredView(source, R.id.tv_draft, "field 'tv_draft'");
    target.tv_draft = finder.castView(view, R.id.tv_draft, "field 'tv_draft'");
    view = finder.findRequiredView(source, R.id.tv_finished, "field 'tv_finished'");
    target.tv_finished = finder.castView(view, R.id.tv_finished, "field 'tv_finished'");
    view = finder.findRequiredView(source, R.id.view_left, "field 'view_left'");
    target.view_left = finder.castView(view, R.id.view_left, "field 'view_left'");
    view = finder.findRequiredView(source, R.id.view_right, "field 'view_right'");
    target.view_right = finder.castView(view, R.id.view_right, "field 'view_right'");
    view = finder.findRequiredView(source, R.id.vp_container, "field 'vp_container'");
    target.vp_container = finder.castView(view, R.id.vp_container, "field 'vp_container'");
    view = finder.findRequiredView(source, R.id.rl_title, "field 'rl_title'");
    target.rl_title = finder.castView(view, R.id.rl_title, "field 'rl_title'");
  }

  @Override
  public void unbind(T target) {
    // Must null every field that bind assigns; a field added there needs a matching line here.
    target.ll_titleBar_left = null;
    target.mTextView_Title = null;
    target.tv_draft = null;
    target.tv_finished = null;
    target.view_left = null;
    target.view_right = null;
    target.vp_container = null;
    target.rl_title = null;
  }
}
