package com.belnelia.squaredance.modular.info;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.view.HHEmptyView;

public class InformationFragment$$ViewBinder<T extends InformationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;

        view = (View) finder.findRequiredView(source, R.id.hh_empty_view, "field 'hh_empty_view'");
        // castView checks the view's type against the field type. The field name string only
        // appears in error messages.
        target.hh_empty_view = (HHEmptyView) finder.castView(view, R.id.hh_empty_view, "field 'hh_empty_view'");

        view = (View) finder.findRequiredView(source, R.id.frame_search_doc, "field 'mPtrClassicFrameLayout'");
        target.mPtrClassicFrameLayout = (PtrClassicFrameLayout) finder.castView(view, R.id.frame_search_doc, "field 'mPtrClassicFrameLayout'");

        view = (View) finder.findRequiredView(source, R.id.lv_video_list, "field 'mListView'");
        target.mListView = (ListView) finder.castView(view, R.id.lv_video_list, "field 'mListView'");
    }

    @Override
    public void unbind(T target) {
        target.hh_empty_view = null;
        target.mPtrClassicFrameLayout = null;
        target.mListView = null;
    }
}
