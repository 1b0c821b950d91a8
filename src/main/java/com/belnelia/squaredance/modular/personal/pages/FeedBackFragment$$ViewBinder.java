/*
 * Connects FeedBackFragment's view fields and click handlers to its inflated layout through
 * ButterKnife. bind looks up each id in the source and casts it into the matching field on the
 * target. It also attaches debounced click listeners that call back() for the title-bar left area
 * and clickTitleRight() for the submit button. unbind clears the same nine fields, so bind must
 * run before the fragment touches any of them.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;

public class FeedBackFragment$$ViewBinder<T extends FeedBackFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is not in the source, so
    // every view listed here must exist in the layout; castView then casts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.ll_add_image_hint, "field 'll_add_image_hint'");
    target.ll_add_image_hint = finder.castView(view, R.id.ll_add_image_hint, "field 'll_add_image_hint'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.tv_titleBar_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "field 'mLeftImage' and method 'back'");
    target.mLeftImage = finder.castView(view, R.id.ll_titleBar_left, "field 'mLeftImage'");
    // The same view that is stored in mLeftImage receives the listener, and
    // DebouncingOnClickListener drops taps that arrive in quick succession, so a double tap calls
    // back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_total_words, "field 'mTv_words'");
    target.mTv_words = finder.castView(view, R.id.tv_total_words, "field 'mTv_words'");
    view = finder.findRequiredView(source, R.id.et_feedback, "field 'mEt_feedBack'");
    target.mEt_feedBack = finder.castView(view, R.id.et_feedback, "field 'mEt_feedBack'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'clickTitleRight'");
    target.btn_submit = finder.castView(view, R.id.btn_submit, "field 'btn_submit'");
    // The submit button goes through the same debounce, which keeps rapid repeated taps from each
    // calling clickTitleRight().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickTitleRight();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_divide, "field 'tv_divide'");
    target.tv_divide = finder.castView(view, R.id.tv_divide, "field 'tv_divide'");
    view = finder.findRequiredView(source, R.id.et_email_address, "field 'et_email_address'");
    target.et_email_address = finder.castView(view, R.id.et_email_address, "field 'et_email_address'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared here; the click listeners set in bind stay attached to the views
    // themselves.
    target.ll_add_image_hint = null;
    target.recyclerView = null;
    target.mTitleText = null;
    target.mLeftImage = null;
    target.mTv_words = null;
    target.mEt_feedBack = null;
    target.btn_submit = null;
    target.tv_divide = null;
    target.et_email_address = null;
  }
}
