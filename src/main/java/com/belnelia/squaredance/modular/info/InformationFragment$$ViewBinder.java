/*
 * Fills InformationFragment's three bound fields from a view tree and clears them again. bind
 * looks up each id with findRequiredView, whose quoted field name is used in the error when the
 * view is missing, and then castView converts the view to the field's type. unbind sets the same
 * three fields back to null.
 */
package com.belnelia.squaredance.modular.info;

import android.view.View;

import butterknife.ButterKnife;

import com.belnelia.squaredance.R;

public class InformationFragment$$ViewBinder<T extends InformationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = finder.findRequiredView(source, R.id.hh_empty_view, "field 'hh_empty_view'");
        target.hh_empty_view = finder.castView(view, R.id.hh_empty_view, "field 'hh_empty_view'");

        view = finder.findRequiredView(source, R.id.frame_search_doc, "field 'mPtrClassicFrameLayout'");
        target.mPtrClassicFrameLayout = finder.castView(view, R.id.frame_search_doc, "field 'mPtrClassicFrameLayout'");

        view = finder.findRequiredView(source, R.id.lv_video_list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.lv_video_list, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.hh_empty_view = null;
        target.mPtrClassicFrameLayout = null;
        target.mListView = null;
    }
}
