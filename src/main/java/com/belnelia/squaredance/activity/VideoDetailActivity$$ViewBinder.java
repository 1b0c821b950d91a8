/*
 * Binds the video detail page's views from its layout. It looks up the reply list and its
 * load-more frame into the activity's fields, and it hooks the add-comment row to addComm through
 * a debouncing click listener. unbind clears the two fields again.
 */
package com.belnelia.squaredance.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.belnelia.squaredance.R;

public class VideoDetailActivity$$ViewBinder<T extends VideoDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the layout, and the quoted text names the
    // field in that error; castView then casts the found view to the field's type.
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.listView_frame, "field 'ptrClassicFrameLayout'");
    target.ptrClassicFrameLayout = finder.castView(view, R.id.listView_frame, "field 'ptrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.rl_add_commend, "method 'addComm'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addComm();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.listView = null;
    target.ptrClassicFrameLayout = null;
  }
}
