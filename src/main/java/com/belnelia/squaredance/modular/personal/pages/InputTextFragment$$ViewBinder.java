/*
 * Connects an InputTextFragment to its inflated layout. bind looks up nineteen views by resource
 * id, stores each in the matching package-visible field of the target, and attaches click handlers
 * that forward to the fragment's back, submit, selectMan and selectWoman methods. unbind clears
 * the same nineteen fields so the fragment stops holding the views. bind must run before the
 * fragment reads any of these fields, and any field read after unbind is null.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;

public class InputTextFragment$$ViewBinder<T extends InputTextFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it always holds the view just found, so the cast or
    // listener call that follows applies to that view.
    View view;
    // findRequiredView fails with an error that quotes this field-and-method text when the id is
    // not found under source, so a layout missing any of these ids stops binding at that view.
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "field 'll_titleBar_left' and method 'back'");
    target.ll_titleBar_left = finder.castView(view, R.id.ll_titleBar_left, "field 'll_titleBar_left'");
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a fast
    // double tap calls back only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The confirm icon is both stored and wired to submit, which then branches on the fragment's
    // inputType.
    view = finder.findRequiredView(source, R.id.iv_titleBar_right, "field 'iv_titleBar_right' and method 'submit'");
    target.iv_titleBar_right = finder.castView(view, R.id.iv_titleBar_right, "field 'iv_titleBar_right'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'tv_titleBar_title'");
    target.tv_titleBar_title = finder.castView(view, R.id.tv_titleBar_title, "field 'tv_titleBar_title'");
    view = finder.findRequiredView(source, R.id.rl_input1, "field 'rl_input1'");
    target.rl_input1 = finder.castView(view, R.id.rl_input1, "field 'rl_input1'");
    view = finder.findRequiredView(source, R.id.tv_input_suffix, "field 'tv_input_suffix'");
    target.tv_input_suffix = finder.castView(view, R.id.tv_input_suffix, "field 'tv_input_suffix'");
    view = finder.findRequiredView(source, R.id.et_input1, "field 'et_input1'");
    target.et_input1 = finder.castView(view, R.id.et_input1, "field 'et_input1'");
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    // The line fields are declared as plain View, so the found view is assigned directly without
    // castView.
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.tv_tips1, "field 'tv_tips1'");
    target.tv_tips1 = finder.castView(view, R.id.tv_tips1, "field 'tv_tips1'");
    view = finder.findRequiredView(source, R.id.et_input2, "field 'et_input2'");
    target.et_input2 = finder.castView(view, R.id.et_input2, "field 'et_input2'");
    view = finder.findRequiredView(source, R.id.rl_input2, "field 'rl_input2'");
    target.rl_input2 = finder.castView(view, R.id.rl_input2, "field 'rl_input2'");
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = view;
    view = finder.findRequiredView(source, R.id.tv_input_suffix2, "field 'tv_input_suffix2'");
    target.tv_input_suffix2 = finder.castView(view, R.id.tv_input_suffix2, "field 'tv_input_suffix2'");
    view = finder.findRequiredView(source, R.id.tv_tips2, "field 'tv_tips2'");
    target.tv_tips2 = finder.castView(view, R.id.tv_tips2, "field 'tv_tips2'");
    view = finder.findRequiredView(source, R.id.datePicker, "field 'datePicker'");
    target.datePicker = finder.castView(view, R.id.datePicker, "field 'datePicker'");
    view = finder.findRequiredView(source, R.id.rl_sex_man, "field 'rl_sex_man' and method 'selectMan'");
    target.rl_sex_man = finder.castView(view, R.id.rl_sex_man, "field 'rl_sex_man'");
    // Both sex rows forward to the fragment, which updates its sex flag and both tick icons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMan();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sex_man, "field 'iv_sex_man'");
    target.iv_sex_man = finder.castView(view, R.id.iv_sex_man, "field 'iv_sex_man'");
    view = finder.findRequiredView(source, R.id.rl_sex_woman, "field 'rl_sex_woman' and method 'selectWoman'");
    target.rl_sex_woman = finder.castView(view, R.id.rl_sex_woman, "field 'rl_sex_woman'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectWoman();
      }
    });
    view = finder.findRequiredView(source, R.id.iv_sex_woman, "field 'iv_sex_woman'");
    target.iv_sex_woman = finder.castView(view, R.id.iv_sex_woman, "field 'iv_sex_woman'");
    view = finder.findRequiredView(source, R.id.line_sex, "field 'line_sex'");
    target.line_sex = view;
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners attached in bind are left on the views.
    target.ll_titleBar_left = null;
    target.iv_titleBar_right = null;
    target.tv_titleBar_title = null;
    target.rl_input1 = null;
    target.tv_input_suffix = null;
    target.et_input1 = null;
    target.line1 = null;
    target.tv_tips1 = null;
    target.et_input2 = null;
    target.rl_input2 = null;
    target.line2 = null;
    target.tv_input_suffix2 = null;
    target.tv_tips2 = null;
    target.datePicker = null;
    target.rl_sex_man = null;
    target.iv_sex_man = null;
    target.rl_sex_woman = null;
    target.iv_sex_woman = null;
    target.line_sex = null;
  }
}
