/*
 * Binds VideoListActivity's list, back area, title text and top bar to their layout ids, failing
 * if any is missing. unbind nulls those four fields again.
 */
package com.belnelia.squaredance.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.belnelia.squaredance.R;

public class VideoListActivity$$ViewBinder<T extends com.belnelia.squaredance.activity.VideoListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.video_lv, "field 'videoLv'");
    target.videoLv = finder.castView(view, R.id.video_lv, "field 'videoLv'");
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "field 'leftBackIv'");
    target.leftBackIv = finder.castView(view, R.id.ll_titleBar_left, "field 'leftBackIv'");
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'topTitle'");
    target.topTitle = finder.castView(view, R.id.tv_titleBar_title, "field 'topTitle'");
    view = finder.findRequiredView(source, R.id.top_bar, "field 'top_bar'");
    target.top_bar = finder.castView(view, R.id.top_bar, "field 'top_bar'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same four fields that bind assigned, so the activity releases the views; keep it
    // in step with bind.
    target.videoLv = null;
    target.leftBackIv = null;
    target.topTitle = null;
    target.top_bar = null;
  }
}
