/*
 * Connects the login screen's views to LoginActivity: it assigns the phone-number and password
 * fields, and it gives four clickable views debounced listeners that call the activity's back,
 * login, register and forgot-password methods.
 */
package com.belnelia.squaredance.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;

public class LoginActivity$$ViewBinder<T extends com.belnelia.squaredance.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, so every id here must exist
    // in the layout that LoginActivity inflates.
    view = finder.findRequiredView(source, R.id.et_login_phonenumber, "field 'et_phoneNumber'");
    target.et_phoneNumber = finder.castView(view, R.id.et_login_phonenumber, "field 'et_phoneNumber'");
    view = finder.findRequiredView(source, R.id.et_login_password, "field 'et_pwd'");
    target.et_pwd = finder.castView(view, R.id.et_login_password, "field 'et_pwd'");
    view = finder.findRequiredView(source, R.id.iv_back, "method 'backTo'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap on a button starts only
    // one call into the activity.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.backTo();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login_login, "method 'doIt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.doIt();
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login_register, "method 'doRegister'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.doRegister();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_login_forget_password, "method 'jumpToPwd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.jumpToPwd();
        }
      });
  }

  /**
   * Only the two field references are cleared; the click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.et_phoneNumber = null;
    target.et_pwd = null;
  }
}
