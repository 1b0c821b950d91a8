/*
 * Connects the views of the forget-password layout to the fields of a ForgetPwdActivity and wires
 * its two clickable views to the activity's handlers; unbind clears the same fields again.
 */
package com.belnelia.squaredance.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id in source through finder; findRequiredView fails with a message
   * naming the field if the id is absent, so a layout lacking any of these seven ids fails here
   * instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_titleBar_left, "field 'mLeftImage'");
    target.mLeftImage = finder.castView(view, R.id.iv_titleBar_left, "field 'mLeftImage'");
    view = finder.findRequiredView(source, R.id.et_forget_phonenum, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_forget_phonenum, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_forget_verifycode, "field 'et_verifycode'");
    target.et_verifycode = finder.castView(view, R.id.et_forget_verifycode, "field 'et_verifycode'");
    view = finder.findRequiredView(source, R.id.et_forget_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_forget_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_forget_repassword, "field 'et_repassword'");
    target.et_repassword = finder.castView(view, R.id.et_forget_repassword, "field 'et_repassword'");
    view = finder.findRequiredView(source, R.id.btn_forget_finished, "field 'btn_finished' and method 'changePassword'");
    target.btn_finished = finder.castView(view, R.id.btn_forget_finished, "field 'btn_finished'");
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // handled, so a fast double tap reaches changePassword once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.changePassword();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_forget_virifycode, "field 'btn_verify' and method 'verify'");
    target.btn_verify = finder.castView(view, R.id.tv_forget_virifycode, "field 'btn_verify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.verify();
      }
    });
  }

  /**
   * Only the fields set in bind are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mLeftImage = null;
    target.et_phone = null;
    target.et_verifycode = null;
    target.et_password = null;
    target.et_repassword = null;
    target.btn_finished = null;
    target.btn_verify = null;
  }
}
