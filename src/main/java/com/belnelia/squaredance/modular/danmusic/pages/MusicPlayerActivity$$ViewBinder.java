/*
 * Binds the player activity's views and click handlers. Each required view is found by id and cast
 * into the target's field. Three of the views also get a click listener that calls changeOrder,
 * shareTo or goToBack on the target. The description string passed with each lookup names the
 * field or method, so a missing view produces a readable error.
 */
package com.belnelia.squaredance.modular.danmusic.pages;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;

/**
 * Generic over the activity type, so it can set the package-visible view fields and call the
 * activity's click methods directly.
 */
public class MusicPlayerActivity$$ViewBinder<T extends com.belnelia.squaredance.modular.danmusic.pages.MusicPlayerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bg, "field 'iv_bg'");
    target.iv_bg = finder.castView(view, R.id.iv_bg, "field 'iv_bg'");
    view = finder.findRequiredView(source, R.id.iv_titleBar_right, "field 'iv_titleBar_right'");
    target.iv_titleBar_right = finder.castView(view, R.id.iv_titleBar_right, "field 'iv_titleBar_right'");
    // One view serves two roles here: it is stored in iv_play_order and also given the listener
    // for changeOrder, so the description names both.
    view = finder.findRequiredView(source, R.id.iv_play_order, "field 'iv_play_order' and method 'changeOrder'");
    target.iv_play_order = finder.castView(view, R.id.iv_play_order, "field 'iv_play_order'");
    // The debouncing listener ignores a click that comes too soon after a previous one.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeOrder();
        }
      });
    view = finder.findRequiredView(source, R.id.iv_titleBar_left, "field 'iv_titleBar_left'");
    target.iv_titleBar_left = finder.castView(view, R.id.iv_titleBar_left, "field 'iv_titleBar_left'");
    // The two title-bar layouts are only looked up to attach listeners, so they are not assigned
    // to fields and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_titleBar_right, "method 'shareTo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.shareTo();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "method 'goToBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.goToBack();
        }
      });
  }

  /**
   * Clears only the four fields set in bind, so the target stops holding those views; the click
   * listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.iv_bg = null;
    target.iv_titleBar_right = null;
    target.iv_play_order = null;
    target.iv_titleBar_left = null;
  }
}
