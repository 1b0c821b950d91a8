/*
 * Binds VideoDownloadFragment's rv field to the rv_list view, failing with the quoted field name
 * when that view is missing, and nulls the field on unbind.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.view.View;

import butterknife.ButterKnife;

import com.belnelia.squaredance.R;

public class VideoDownloadFragment$$ViewBinder<T extends VideoDownloadFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'rv'");
    target.rv = finder.castView(view, R.id.rv_list, "field 'rv'");
  }

  @Override
  public void unbind(T target) {
    target.rv = null;
  }
}
