/*
 * Connects PersonalInfoFragment to its inflated layout. bind looks up each view by resource id in
 * the source and casts it into the matching package-visible field on the target. It also attaches
 * click listeners that call the fragment's handler methods. unbind clears the same twelve view
 * fields, so the fragment no longer holds the views. bind has to run once the layout exists and
 * before the fragment reads any of these fields, because every lookup here is required.
 */
package com.belnelia.squaredance.modular.personal.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;

public class PersonalInfoFragment$$ViewBinder<T extends PersonalInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener calls through target, not through this
    // variable, so reassigning it later does not change which handler a row calls.
    View view;
    // findRequiredView fails with an error naming the quoted description when the id is absent
    // from the layout. A renamed or removed view id therefore breaks binding at once instead of
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.tv_titleBar_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.rl_photo, "field 'rl_photo' and method 'selectPhoto'");
    target.rl_photo = finder.castView(view, R.id.rl_photo, "field 'rl_photo'");
    // DebouncingOnClickListener drops taps that arrive before the previous one has been handled,
    // so a quick double tap on the photo row opens the picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectPhoto(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'iv_photo'");
    target.iv_photo = finder.castView(view, R.id.iv_photo, "field 'iv_photo'");
    view = finder.findRequiredView(source, R.id.rl_nick_name, "field 'rl_nick_name' and method 'inputName'");
    target.rl_nick_name = finder.castView(view, R.id.rl_nick_name, "field 'rl_nick_name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputName(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.rl_sex, "field 'rl_sex' and method 'inputSex'");
    target.rl_sex = finder.castView(view, R.id.rl_sex, "field 'rl_sex'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputSex(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_sex, "field 'tv_sex'");
    target.tv_sex = finder.castView(view, R.id.tv_sex, "field 'tv_sex'");
    view = finder.findRequiredView(source, R.id.rl_date, "field 'rl_date' and method 'inputBirthday'");
    target.rl_date = finder.castView(view, R.id.rl_date, "field 'rl_date'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.inputBirthday(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tv_date'");
    target.tv_date = finder.castView(view, R.id.tv_date, "field 'tv_date'");
    view = finder.findRequiredView(source, R.id.rl_phone_num, "field 'rl_phone_num'");
    target.rl_phone_num = finder.castView(view, R.id.rl_phone_num, "field 'rl_phone_num'");
    view = finder.findRequiredView(source, R.id.tv_phone_num, "field 'tv_phone_num'");
    target.tv_phone_num = finder.castView(view, R.id.tv_phone_num, "field 'tv_phone_num'");
    view = finder.findRequiredView(source, R.id.tv_titleBar_right, "field 'tv_titleBar_right'");
    target.tv_titleBar_right = finder.castView(view, R.id.tv_titleBar_right, "field 'tv_titleBar_right'");
    // The two title-bar containers get listeners only and are not stored in fields, which is why
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.ll_titleBar_left, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_titleBar_right, "method 'saveChange'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.saveChange();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Fields are nulled in the same set that bind assigned, so fragment code that reads them after
    // unbind sees null.
    target.mTitle = null;
    target.rl_photo = null;
    target.iv_photo = null;
    target.rl_nick_name = null;
    target.tv_nickname = null;
    target.rl_sex = null;
    target.tv_sex = null;
    target.rl_date = null;
    target.tv_date = null;
    target.rl_phone_num = null;
    target.tv_phone_num = null;
    target.tv_titleBar_right = null;
  }
}
