/*
 * Copies the six views of a DownloadFragment layout into its fields and clears them again. bind
 * looks each id up in the given source and casts the view to the field's type, in the same order
 * as the fields. unbind nulls those same six fields, so the fragment stops holding views once they
 * are released.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belnelia.squaredance.R;

public class DownloadFragment$$ViewBinder<T extends DownloadFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the id is missing from the layout, and the quoted field name is
   * what its error message reports. castView then converts the found view to the field's declared
   * type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.tv_titleBar_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "field 'mLeftImage'");
    target.mLeftImage = finder.castView(view, R.id.ll_titleBar_left, "field 'mLeftImage'");
    view = finder.findRequiredView(source, R.id.rg_consult_order, "field 'mRadioGroup'");
    target.mRadioGroup = finder.castView(view, R.id.rg_consult_order, "field 'mRadioGroup'");
    view = finder.findRequiredView(source, R.id.rb1_consult_order, "field 'rb1_consult_order'");
    target.rb1_consult_order = finder.castView(view, R.id.rb1_consult_order, "field 'rb1_consult_order'");
    view = finder.findRequiredView(source, R.id.rb2_consult_order, "field 'rb2_consult_order'");
    target.rb2_consult_order = finder.castView(view, R.id.rb2_consult_order, "field 'rb2_consult_order'");
    view = finder.findRequiredView(source, R.id.fl_consult_order, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.fl_consult_order, "field 'mViewPager'");
  }

  /**
   * These must match the fields set in bind one for one, or a view stays referenced after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mTitleText = null;
    target.mLeftImage = null;
    target.mRadioGroup = null;
    target.rb1_consult_order = null;
    target.rb2_consult_order = null;
    target.mViewPager = null;
  }
}
