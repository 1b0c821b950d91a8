package com.belnelia.squaredance.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import butterknife.ButterKnife;

import com.belnelia.squaredance.interFace.BackHandledInterface;

/**
 * Base of the app's fragments: inflates bindLayout, binds the views with ButterKnife, sets
 * mContext, then calls afterBindLayout. On start it registers with a BackHandledInterface host
 * for back presses.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    public abstract int bindLayout();

    public abstract void afterBindLayout(Bundle savedInstanceState);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false, the fragment manager adds the view to the container itself.
        View view = inflater.inflate(bindLayout(), container, false);
        ButterKnife.bind(this, view);
        // This is set before afterBindLayout, so subclasses may use it there. It holds the
        // activity, not the application.
        mContext = getActivity();
        afterBindLayout(savedInstanceState);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each started fragment takes over, so with several on screen the last started one gets
        // the back press.
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound views are cleared and must not be used.
        ButterKnife.unbind(this);
    }

    /**
     * The host's back press; true means handled here.
     */
    protected boolean onBackPressed() {
        return false;
    }

    protected void hideSoftKeyboard() {
        // This does nothing when the fragment is detached or no view has focus.
        View focus = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
