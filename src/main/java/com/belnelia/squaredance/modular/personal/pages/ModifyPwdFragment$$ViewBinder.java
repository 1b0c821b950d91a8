/*
 * Wires the password-change form into a ModifyPwdFragment. bind finds each required view by id and
 * casts it into its field. It routes clicks on the back icon to back and on the finish button to
 * sendPassword, through debouncing listeners that drop rapid repeat taps. A missing id makes
 * findRequiredView fail with the quoted description. unbind clears the four fields but leaves the
 * listeners on the views.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;

public class ModifyPwdFragment$$ViewBinder<T extends ModifyPwdFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The back icon is both stored in mLeftImage and given the back click, so one lookup serves
    // both purposes.
    view = finder.findRequiredView(source, R.id.iv_titleBar_left, "field 'mLeftImage' and method 'back'");
    target.mLeftImage = finder.castView(view, R.id.iv_titleBar_left, "field 'mLeftImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.et_oldpwd, "field 'et_oldpwd'");
    target.et_oldpwd = finder.castView(view, R.id.et_oldpwd, "field 'et_oldpwd'");
    view = finder.findRequiredView(source, R.id.et_newpwd, "field 'et_newpwd'");
    target.et_newpwd = finder.castView(view, R.id.et_newpwd, "field 'et_newpwd'");
    view = finder.findRequiredView(source, R.id.et_newpwd_confirm, "field 'et_newpwd_conf'");
    target.et_newpwd_conf = finder.castView(view, R.id.et_newpwd_confirm, "field 'et_newpwd_conf'");
    // The finish button is bound only for its click and is not stored in a field.
    view = finder.findRequiredView(source, R.id.btn_finished, "method 'sendPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.sendPassword();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mLeftImage = null;
    target.et_oldpwd = null;
    target.et_newpwd = null;
    target.et_newpwd_conf = null;
  }
}
