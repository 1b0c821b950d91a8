/*
 * Connects DanceMusicFragment's view fields to the views of its bound layout, and detaches them
 * again. bind looks up each id as a required view, casts it to the field's type and stores it on
 * the target. The search row also gets a click listener that calls jumpToSearch. unbind nulls the
 * same five fields, so it pairs with an earlier bind and releases the views once the fragment's
 * view goes away.
 */
package com.belnelia.squaredance.modular.danmusic;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.view.HHEmptyView;

public class DanceMusicFragment$$ViewBinder<T extends DanceMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_search_remind_text, "field 'tv_search_remind_text'");
    target.tv_search_remind_text = finder.castView(view, R.id.tv_search_remind_text, "field 'tv_search_remind_text'");
    // The description names both the field and the click method, and ButterKnife puts it in the
    // error it raises when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.rl_search, "field 'rl_search' and method 'jumpToSearch'");
    target.rl_search = finder.castView(view, R.id.rl_search, "field 'rl_search'");
    // DebouncingOnClickListener ignores taps that follow quickly after one it has just handled, so
    // a fast double tap starts the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.jumpToSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.hh_empty_view, "field 'hh_empty_view'");
    target.hh_empty_view = finder.castView(view, R.id.hh_empty_view, "field 'hh_empty_view'");
    // The ids differ from the field names here, and the type each view is cast to comes from the
    // field being assigned.
    view = finder.findRequiredView(source, R.id.frame_search_doc, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.frame_search_doc, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.lv_video_list, "field 'lv_doclist'");
    target.lv_doclist = finder.castView(view, R.id.lv_video_list, "field 'lv_doclist'");
  }

  @Override public void unbind(T target) {
    target.tv_search_remind_text = null;
    target.rl_search = null;
    target.hh_empty_view = null;
    target.mPtrClassicFrameLayout = null;
    target.lv_doclist = null;
  }
}
