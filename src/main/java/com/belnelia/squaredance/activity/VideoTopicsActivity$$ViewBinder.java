/*
 * Binds VideoTopicsActivity's six view fields to their ids and wires the title bar's left button
 * to goBack. bind looks up and casts each required view. For ll_titleBar_left, the same view also
 * gets a click listener that calls target.goBack(). unbind nulls the six fields but leaves that
 * listener on the view.
 */
package com.belnelia.squaredance.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;

public class VideoTopicsActivity$$ViewBinder<T extends VideoTopicsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'tv_titleBar_title'");
    target.tv_titleBar_title = finder.castView(view, R.id.tv_titleBar_title, "field 'tv_titleBar_title'");
    // The quoted text names both the field and the method, so a missing view is reported against
    // both in the failure message.
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "field 'll_titleBar_left' and method 'goBack'");
    target.ll_titleBar_left = finder.castView(view, R.id.ll_titleBar_left, "field 'll_titleBar_left'");
    // ButterKnife's debouncing listener ignores a click that comes before it has re-enabled itself
    // after the last one, so a fast double tap calls goBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.goBack();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_title, "field 'iv_title'");
    target.iv_title = finder.castView(view, R.id.iv_title, "field 'iv_title'");
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = finder.findRequiredView(source, R.id.tv_empty_view, "field 'tv_empty_view'");
    target.tv_empty_view = finder.castView(view, R.id.tv_empty_view, "field 'tv_empty_view'");
    view = finder.findRequiredView(source, R.id.rl_titlebar, "field 'rl_titlebar'");
    target.rl_titlebar = finder.castView(view, R.id.rl_titlebar, "field 'rl_titlebar'");
  }

  /**
   * Only the fields are cleared; the listener set in bind keeps its reference to target.
   */
  @Override public void unbind(T target) {
    target.tv_titleBar_title = null;
    target.ll_titleBar_left = null;
    target.iv_title = null;
    target.ll_container = null;
    target.tv_empty_view = null;
    target.rl_titlebar = null;
  }
}
