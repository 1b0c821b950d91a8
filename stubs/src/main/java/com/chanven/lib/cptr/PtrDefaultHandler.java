/*
 * Stand-in for the chanven pull-to-refresh library (com.chanven.lib.cptr, not served by any
 * package registry): hands on to the served ultra-ptr (in.srain.cube.views.ptr). Nothing is sent
 * anywhere.
 */
package com.chanven.lib.cptr;

import android.view.View;

/**
 * The ultra-ptr handler in this library's types: refresh may start when the content is scrolled
 * to its top, unless checkCanDoRefresh is overridden.
 */
public abstract class PtrDefaultHandler extends in.srain.cube.views.ptr.PtrDefaultHandler {

    public abstract void onRefreshBegin(PtrFrameLayout frame);

    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public final void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
        onRefreshBegin((PtrFrameLayout) frame);
    }

    @Override
    public final boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
        return checkCanDoRefresh((PtrFrameLayout) frame, content, header);
    }
}
