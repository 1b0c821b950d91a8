/*
 * Binds the five views of a ClipBitmapActivity and wires two clicks: the back area calls backTo
 * and the right title text calls imageCallBack. Each view is looked up with findRequiredView, so a
 * layout missing any of these ids fails at bind time. unbind sets all five fields back to null.
 */
package com.belnelia.squaredance.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.util.ClipImageBorderView;
import com.belnelia.squaredance.util.ClipZoomImageView;

public class ClipBitmapActivity$$ViewBinder<T extends ClipBitmapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.tv_titleBar_title, "field 'mTitleText'");
    // The back area is kept both as a field and as the click source for backTo.
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "field 'll_titleBar_left' and method 'backTo'");
    target.ll_titleBar_left = finder.castView(view, R.id.ll_titleBar_left, "field 'll_titleBar_left'");
    // ButterKnife's debouncing listener drops a click that arrives before the main thread resets
    // its shared flag, so a quick double tap runs backTo once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backTo();
      }
    });
    view = finder.findRequiredView(source, R.id.clip_zoomImageView, "field 'clipZoomImageView'");
    target.clipZoomImageView = finder.castView(view, R.id.clip_zoomImageView, "field 'clipZoomImageView'");
    view = finder.findRequiredView(source, R.id.clip_imageBorderView, "field 'clipImageBorderView'");
    target.clipImageBorderView = finder.castView(view, R.id.clip_imageBorderView, "field 'clipImageBorderView'");
    // The right title text both becomes a field and triggers imageCallBack, which clips and saves
    // the image.
    view = finder.findRequiredView(source, R.id.tv_titleBar_right, "field 'tv_titleBar_right' and method 'imageCallBack'");
    target.tv_titleBar_right = finder.castView(view, R.id.tv_titleBar_right, "field 'tv_titleBar_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.imageCallBack();
      }
    });
  }

  /**
   * Nulling the fields drops the activity's references to the views.
   */
  @Override public void unbind(T target) {
    target.mTitleText = null;
    target.ll_titleBar_left = null;
    target.clipZoomImageView = null;
    target.clipImageBorderView = null;
    target.tv_titleBar_right = null;
  }
}
