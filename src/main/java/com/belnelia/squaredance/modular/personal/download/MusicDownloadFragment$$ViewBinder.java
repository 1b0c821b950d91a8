/*
 * Connects MusicDownloadFragment's mRecyclerView field to the rv_list_music view when ButterKnife
 * binds the fragment, and clears it on unbind; the quoted field name only labels the error raised
 * when that required view is absent.
 */
package com.belnelia.squaredance.modular.personal.download;

import android.view.View;

import butterknife.ButterKnife;

import com.belnelia.squaredance.R;

public class MusicDownloadFragment$$ViewBinder<T extends MusicDownloadFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list_music, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_list_music, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
