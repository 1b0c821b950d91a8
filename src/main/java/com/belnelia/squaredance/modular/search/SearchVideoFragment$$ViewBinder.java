/*
 * Wires a SearchVideoFragment to its views by id. bind looks up each view in source, stores it in
 * the matching fragment field and hangs click handlers on three of them, and unbind drops the
 * field references again. bind can only succeed once the inflated layout holds every id, because
 * each lookup is required.
 */
package com.belnelia.squaredance.modular.search;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.belnelia.squaredance.R;

/**
 * View binding for SearchVideoFragment: each field is looked up as a required view, and the clear,
 * cancel and clear-history buttons get debounced click handlers.
 */
public class SearchVideoFragment$$ViewBinder<T extends SearchVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each field is assigned before the next lookup
    // replaces it.
    View view;
    // findRequiredView throws when the id is missing from source, and the quoted description names
    // the field or method in that error.
    view = finder.findRequiredView(source, R.id.et_search, "field 'et_search'");
    // castView casts to the declared field type, so the fragment field must stay non-private and
    // the layout view must match that type.
    target.et_search = finder.castView(view, R.id.et_search, "field 'et_search'");
    view = finder.findRequiredView(source, R.id.iv_search_clear, "field 'iv_clear' and method 'clearSearch'");
    target.iv_clear = finder.castView(view, R.id.iv_search_clear, "field 'iv_clear'");
    // The debounced listener drops further clicks posted before the first one is handled, then
    // calls the fragment method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_search_nav, "field 'll_search_nav'");
    target.ll_search_nav = finder.castView(view, R.id.ll_search_nav, "field 'll_search_nav'");
    view = finder.findRequiredView(source, R.id.hotSearchLayout, "field 'hotSearchLayout'");
    target.hotSearchLayout = finder.castView(view, R.id.hotSearchLayout, "field 'hotSearchLayout'");
    view = finder.findRequiredView(source, R.id.lv_search_history, "field 'lv_history'");
    target.lv_history = finder.castView(view, R.id.lv_search_history, "field 'lv_history'");
    view = finder.findRequiredView(source, R.id.frame_listview, "field 'mPtrClassicFrameLayout'");
    target.mPtrClassicFrameLayout = finder.castView(view, R.id.frame_listview, "field 'mPtrClassicFrameLayout'");
    view = finder.findRequiredView(source, R.id.lv_result, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.lv_result, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.fl_result, "field 'fl_result'");
    target.fl_result = finder.castView(view, R.id.fl_result, "field 'fl_result'");
    view = finder.findRequiredView(source, R.id.hh_empty_view, "field 'hh_empty_view'");
    target.hh_empty_view = finder.castView(view, R.id.hh_empty_view, "field 'hh_empty_view'");
    view = finder.findRequiredView(source, R.id.top, "field 'topView'");
    target.topView = finder.castView(view, R.id.top, "field 'topView'");
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.rootView, "field 'rootView'");
    // The cancel and clear-history views are looked up only to attach listeners and are not stored
    // in fields.
    view = finder.findRequiredView(source, R.id.tv_search_cancel, "method 'cancelSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.cancelSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_search_clear_history, "method 'clearHistory'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearHistory();
      }
    });
  }

  /**
   * Only the field references are cleared; listeners stay attached to the views, and the fragment
   * must not touch these fields until bind runs again.
   */
  @Override public void unbind(T target) {
    target.et_search = null;
    target.iv_clear = null;
    target.ll_search_nav = null;
    target.hotSearchLayout = null;
    target.lv_history = null;
    target.mPtrClassicFrameLayout = null;
    target.mListView = null;
    target.fl_result = null;
    target.hh_empty_view = null;
    target.topView = null;
    target.rootView = null;
  }
}
