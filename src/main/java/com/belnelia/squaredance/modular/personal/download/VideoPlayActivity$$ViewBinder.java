/*
 * Binds VideoPlayActivity's mPlayer to the jc_player view, cast to OnlyPlayVideoFullScreen,
 * raising an error naming the field if the view is missing, and nulls it on unbind.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.view.View;

import butterknife.ButterKnife;

import com.belnelia.squaredance.R;

public class VideoPlayActivity$$ViewBinder<T extends VideoPlayActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jc_player, "field 'mPlayer'");
    target.mPlayer = finder.castView(view, R.id.jc_player, "field 'mPlayer'");
  }

  @Override
  public void unbind(T target) {
    target.mPlayer = null;
  }
}
