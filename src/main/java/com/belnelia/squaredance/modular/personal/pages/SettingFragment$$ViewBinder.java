/*
 * Attaches SettingFragment to its layout. bind stores the title text view and the title-bar left
 * container in the fragment's fields, and wires five views to its click handlers through debounced
 * listeners. unbind clears the two stored fields. Every lookup is required, so each listed id must
 * exist in the layout.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.tv_titleBar_title, "field 'mTitleText'");
    // The left container is both stored and clickable, so the fragment can make it visible and a
    // tap on it calls back().
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "field 'mLeftImage' and method 'back'");
    target.mLeftImage = finder.castView(view, R.id.ll_titleBar_left, "field 'mLeftImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // These three rows and the sign-out button are bound for clicks only; quick repeated taps are
    // dropped by the debouncing listener.
    view = finder.findRequiredView(source, R.id.rl_setting_changepwd, "method 'clickPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickPwd();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_setting_feedback, "method 'clickFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickFeedback();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_clear_cache, "method 'clickClearCache'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClearCache();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting_signout, "method 'clickSignout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSignout();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleText = null;
    target.mLeftImage = null;
  }
}
