/*
 * Connects an EditVideoActivity's view fields to the views in its inflated layout and attaches its
 * two tap handlers. bind looks up each id in source, casts the view into the matching field and
 * wires clicks, while unbind clears those fields so the binder holds no views after teardown. The
 * ids, field names and methods match the @Bind and @OnClick annotations on the activity.
 */
package com.belnelia.squaredance.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;
import com.belnelia.squaredance.view.HorizontalListView;

public class EditVideoActivity$$ViewBinder<T extends EditVideoActivity> implements ButterKnife.ViewBinder<T> {

    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error whose message names the field and method when the
        // id is absent, so every id used here must exist in the activity's layout.
        view = finder.findRequiredView(source, R.id.ll_titleBar_left, "field 'leftBackIv' and method 'goBack'");
        target.leftBackIv = finder.castView(view, R.id.ll_titleBar_left, "field 'leftBackIv'");
        // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
        // handled, so a quick double tap on back reaches goBack once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.goBack();
            }
        });
        view = finder.findRequiredView(source, R.id.tv_titleBar_title, "field 'tv_titleBar_title'");
        target.tv_titleBar_title = finder.castView(view, R.id.tv_titleBar_title, "field 'tv_titleBar_title'");
        view = finder.findRequiredView(source, R.id.image_preview, "field 'imagePreview' and method 'toClipActivity'");
        target.imagePreview = finder.castView(view, R.id.image_preview, "field 'imagePreview'");
        // Taps on the preview reach toClipActivity through the same debouncing, so one burst of
        // taps opens one crop screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.toClipActivity();
            }
        });
        view = finder.findRequiredView(source, R.id.img_lv, "field 'imgLv'");
        target.imgLv = finder.castView(view, R.id.img_lv, "field 'imgLv'");
        view = finder.findRequiredView(source, R.id.ensure_btn, "field 'ensureBtn'");
        target.ensureBtn = finder.castView(view, R.id.ensure_btn, "field 'ensureBtn'");
        view = finder.findRequiredView(source, R.id.find_from_floder_btn, "field 'find_from_floder_btn'");
        target.find_from_floder_btn = finder.castView(view, R.id.find_from_floder_btn, "field 'find_from_floder_btn'");
        view = finder.findRequiredView(source, R.id.et_name, "field 'et_name'");
        target.et_name = finder.castView(view, R.id.et_name, "field 'et_name'");
    }

    /**
     * Nulls every field that bind set; the click listeners stay attached to the views themselves.
     */
    public void unbind(T target) {
        target.leftBackIv = null;
        target.tv_titleBar_title = null;
        target.imagePreview = null;
        target.imgLv = null;
        target.ensureBtn = null;
        target.find_from_floder_btn = null;
        target.et_name = null;
    }
}
