/*
 * Connects the views of a HomeFragment's layout to its fields and wires two click handlers. bind
 * finds each required view by id in source, casts it and stores it on the target. The rl_search
 * and tv_upload views also get debounced listeners that call jumpToSearch and jumpToUpload. unbind
 * clears the same six fields.
 */
package com.belnelia.squaredance.modular.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;

public class HomeFragment$$ViewBinder<T extends HomeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from source, and the quoted description
        // names the field and method so the failure message points at what needed the view.
        view = finder.findRequiredView(source,R.id.rl_search,"field 'rl_search' and method 'jumpToSearch'");
        target.rl_search = finder.castView(view,R.id.rl_search,"field 'rl_search'");
        // The debouncing base class drops clicks that arrive right after one it has just passed
        // on, so a double tap opens the search screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jumpToSearch();
            }
        });
        view = finder.findRequiredView(source, R.id.hh_empty_view, "field 'hh_empty_view'");
        target.hh_empty_view = finder.castView(view, R.id.hh_empty_view, "field 'hh_empty_view'");
        view = finder.findRequiredView(source, R.id.tv_search_remind_text, "field 'tv_search_remind_text'");
        target.tv_search_remind_text = finder.castView(view, R.id.tv_search_remind_text, "field 'tv_search_remind_text'");
        // Field names and ids differ here: mPtrClassicFrameLayout comes from frame_search_doc and
        // lv_doclist from lv_video_list, matching the @Bind ids in HomeFragment.
        view = finder.findRequiredView(source, R.id.frame_search_doc, "field 'mPtrClassicFrameLayout'");
        target.mPtrClassicFrameLayout = finder.castView(view, R.id.frame_search_doc, "field 'mPtrClassicFrameLayout'");
        view = finder.findRequiredView(source,R.id.lv_video_list,"field 'lv_doclist'");
        target.lv_doclist = finder.castView(view,R.id.lv_video_list,"field 'lv_doclist'");
        view = finder.findRequiredView(source,R.id.tv_upload,"field 'tv_upload' and method 'jumpToUpload'");
        target.tv_upload = finder.castView(view,R.id.tv_upload,"field 'tv_upload'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.jumpToUpload();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the references are cleared; listeners set in bind stay on their views.
        target.rl_search = null;
        target.hh_empty_view = null;
        target.tv_search_remind_text = null;
        target.mPtrClassicFrameLayout = null;
        target.lv_doclist = null;
        target.tv_upload = null;
    }
}
