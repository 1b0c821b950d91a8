/*
 * Generated binder that finds each required view in the source by ID, casts it into the matching
 * field of the target activity, and makes a click on the right title-bar text call imageCallBack;
 * unbind clears those same fields.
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

public class ClipImageActivity$$ViewBinder<T extends ClipImageActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView reports the quoted description if an ID is absent from the source, so binding
   * must happen after the activity's layout is in place; castView converts the view to the field's
   * type and uses the same description in any error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.tv_titleBar_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "field 'll_titleBar_left'");
    target.ll_titleBar_left = finder.castView(view, R.id.ll_titleBar_left, "field 'll_titleBar_left'");
    view = finder.findRequiredView(source, R.id.clip_zoomImageView, "field 'clipZoomImageView'");
    target.clipZoomImageView = finder.castView(view, R.id.clip_zoomImageView, "field 'clipZoomImageView'");
    view = finder.findRequiredView(source, R.id.clip_imageBorderView, "field 'clipImageBorderView'");
    target.clipImageBorderView = finder.castView(view, R.id.clip_imageBorderView, "field 'clipImageBorderView'");
    view = finder.findRequiredView(source, R.id.tv_titleBar_right, "field 'tv_titleBar_right' and method 'imageCallBack'");
    target.tv_titleBar_right = finder.castView(view, R.id.tv_titleBar_right, "field 'tv_titleBar_right'");
    // A debounced listener ignores clicks that arrive before it re-enables itself on the main
    // thread, so a quick double tap on the select text calls imageCallBack only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.imageCallBack();
      }
    });
  }

  /**
   * Nulls every field set in bind so the activity stops referencing the views; the click listener
   * stays attached to the view itself.
   */
  @Override public void unbind(T target) {
    target.mTitleText = null;
    target.ll_titleBar_left = null;
    target.clipZoomImageView = null;
    target.clipImageBorderView = null;
    target.tv_titleBar_right = null;
  }
}
