/*
 * Binds VideoPreviewActivity's eight view fields to the views with the matching ids, and clears
 * them again. bind looks up each id in source through the finder and casts the result to the
 * field's type. unbind sets each of those same fields back to null, so the fields hold views only
 * between the two calls.
 */
package com.belnelia.squaredance.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnelia.jplayer.VideoCoursePlayer;
import com.belnelia.squaredance.R;

public class VideoPreviewActivity$$ViewBinder<T extends VideoPreviewActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is missing from the layout, and
   * the quoted text names the field in that failure message. Each look-up is paired with castView
   * so a view of the wrong type is reported against the same field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.jc_player_container, "field 'jcPlayer'");
    target.jcPlayer = finder.castView(view, R.id.jc_player_container, "field 'jcPlayer'");
    view = finder.findRequiredView(source, R.id.top_back_iv, "field 'topBackIv'");
    target.topBackIv = finder.castView(view, R.id.top_back_iv, "field 'topBackIv'");
    view = finder.findRequiredView(source, R.id.delete, "field 'delete'");
    target.delete = finder.castView(view, R.id.delete, "field 'delete'");
    view = finder.findRequiredView(source, R.id.video, "field 'video'");
    target.video = finder.castView(view, R.id.video, "field 'video'");
    view = finder.findRequiredView(source, R.id.save, "field 'save'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view = finder.findRequiredView(source, R.id.save1, "field 'save1'");
    target.save1 = finder.castView(view, R.id.save1, "field 'save1'");
    view = finder.findRequiredView(source, R.id.controlsFrame, "field 'controlsFrame'");
    target.controlsFrame = finder.castView(view, R.id.controlsFrame, "field 'controlsFrame'");
    view = finder.findRequiredView(source, R.id.record_select_layout, "field 'recordSelectLayout'");
    target.recordSelectLayout = finder.castView(view, R.id.record_select_layout, "field 'recordSelectLayout'");
  }

  /**
   * bind sets no listeners, so nulling the eight fields is all there is to undo; after this the
   * activity no longer holds its view tree through these fields.
   */
  @Override public void unbind(T target) {
    target.jcPlayer = null;
    target.topBackIv = null;
    target.delete = null;
    target.video = null;
    target.save = null;
    target.save1 = null;
    target.controlsFrame = null;
    target.recordSelectLayout = null;
  }
}
