/*
 * Butter Knife binder for the personal-center fragment: bind looks up each annotated view by id in
 * the source and stores the avatar, name and login-row views in the target's fields. It also gives
 * the name view, five menu rows and the share row debounced click listeners that call the target's
 * clickName, clickTo or shareTo. Butter Knife's findRequiredView fails when an id is missing from
 * the layout, so all seven ids must be present. unbind clears only the three fields; the click
 * listeners stay on their views.
 */
package com.belnelia.squaredance.modular.personal;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;

public class CenterFragment$$ViewBinder<T extends CenterFragment> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_avatar, "field 'iv_avatar'");
        target.iv_avatar = finder.castView(view, R.id.iv_avatar, "field 'iv_avatar'");
        // This view is both a field and a click target, so it gets a cast and a listener that
        // calls clickName.
        view = finder.findRequiredView(source, R.id.tv_username, "field 'tv_username' and method 'clickName'");
        target.tv_username = finder.castView(view, R.id.tv_username, "field 'tv_username'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clickName();
            }
        });
        view = finder.findRequiredView(source, R.id.ll_jump_to_login, "field 'll_jump_to_login'");
        target.ll_jump_to_login = finder.castView(view, R.id.ll_jump_to_login, "field 'll_jump_to_login'");
        // The five menu rows share clickTo and pass in the clicked view, so clickTo can tell them
        // apart by id.
        view = finder.findRequiredView(source, R.id.rl_usercollect, "method 'clickTo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clickTo(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_userdownload, "method 'clickTo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clickTo(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_user_history, "method 'clickTo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.clickTo(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_user_setting, "method 'clickTo'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View p0) {
                target.clickTo(p0);
            }
        });

        view = finder.findRequiredView(source, R.id.rl_myupload, "method 'clickTo'");
        view.setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View p0) {
                target.clickTo(p0);
            }
        });

        // The share row calls shareTo, which takes no view argument.
        view = finder.findRequiredView(source, R.id.rl_user_share, "method 'shareTo'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.shareTo();
            }
        });
    }

    /**
     * Only the three field references are cleared; the listeners set in bind stay on the views.
     */
    public void unbind(T target) {
        target.iv_avatar = null;
        target.tv_username = null;
        target.ll_jump_to_login = null;
    }
}
