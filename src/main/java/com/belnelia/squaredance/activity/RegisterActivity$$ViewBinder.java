/*
 * Connects RegisterActivity's annotated fields and click handlers to the inflated layout. bind
 * looks up each required view by id, casts it into the matching field of the target, and attaches
 * click listeners that call register, verify and backTo. unbind clears the seven fields
 * afterwards. The description strings only name the field or method in the error raised when a
 * view is missing.
 */
package com.belnelia.squaredance.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;

public class RegisterActivity$$ViewBinder<T extends RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final because the anonymous listeners below capture it and call back into the
   * activity on each click.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_register_phone, "field 'et_phone'");
    target.et_phone = finder.castView(view, R.id.et_register_phone, "field 'et_phone'");
    view = finder.findRequiredView(source, R.id.et_register_verifycode, "field 'et_verifycode'");
    target.et_verifycode = finder.castView(view, R.id.et_register_verifycode, "field 'et_verifycode'");
    view = finder.findRequiredView(source, R.id.et_register_password, "field 'et_password'");
    target.et_password = finder.castView(view, R.id.et_register_password, "field 'et_password'");
    view = finder.findRequiredView(source, R.id.et_register_repassword, "field 'et_repassword'");
    target.et_repassword = finder.castView(view, R.id.et_register_repassword, "field 'et_repassword'");
    // One lookup serves both the field and the click handler, so the description names both of
    // them.
    view = finder.findRequiredView(source, R.id.btn_register_register, "field 'btn_register' and method 'register'");
    target.btn_register = finder.castView(view, R.id.btn_register_register, "field 'btn_register'");
    // The debouncing listener ignores clicks that arrive before it has re-enabled itself after the
    // previous one, so a fast double tap does not submit registration twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.register();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_register_verify, "field 'btn_verify' and method 'verify'");
    target.btn_verify = finder.castView(view, R.id.btn_register_verify, "field 'btn_verify'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.verify();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'tv_titleBar_title'");
    target.tv_titleBar_title = finder.castView(view, R.id.tv_titleBar_title, "field 'tv_titleBar_title'");
    // The back area has only a click handler and no field, so unbind has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "method 'backTo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backTo();
      }
    });
  }

  /**
   * Only the fields are nulled here; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.et_phone = null;
    target.et_verifycode = null;
    target.et_password = null;
    target.et_repassword = null;
    target.btn_register = null;
    target.btn_verify = null;
    target.tv_titleBar_title = null;
  }
}
