/*
 * Fills the DraftFragment's list view and empty-text field from its layout, and nulls both on
 * unbind so no views are held afterwards.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnelia.squaredance.R;

public class DraftFragment$$ViewBinder<T extends DraftFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.course_lv, "field 'courseLv'");
    target.courseLv = finder.castView(view, R.id.course_lv, "field 'courseLv'");
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv'");
    target.noDataTv = finder.castView(view, R.id.no_data_tv, "field 'noDataTv'");
  }

  @Override public void unbind(T target) {
    target.courseLv = null;
    target.noDataTv = null;
  }
}
