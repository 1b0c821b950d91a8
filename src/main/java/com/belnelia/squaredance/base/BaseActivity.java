package com.belnelia.squaredance.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.belnelia.base.util.DialogUtils;
import com.belnelia.squaredance.interFace.BackHandledInterface;

/**
 * Base of the app's screens: sets the layout from bindLayout, binds the views with ButterKnife,
 * then calls afterBindLayout. A hosted BaseFragment that registered itself gets the back press
 * first.
 */
public abstract class BaseActivity extends AppCompatActivity implements BackHandledInterface {

    private BaseFragment selectedFragment;
    private Dialog progressDialog;

    public abstract int bindLayout();

    public abstract void afterBindLayout(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This order is required: ButterKnife needs the views from setContentView, and
        // afterBindLayout may use the bound fields.
        setContentView(bindLayout());
        ButterKnife.bind(this);
        afterBindLayout(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The dialog is closed before super.onDestroy, while its window still exists.
        DialogUtils.closeDialog(progressDialog);
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    @Override
    public void setSelectedFragment(BaseFragment selectedFragment) {
        this.selectedFragment = selectedFragment;
    }

    @Override
    public void onBackPressed() {
        // The fragment started last gets the press. Null or false falls through to the default
        // behaviour.
        if (selectedFragment == null || !selectedFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Shows the loading dialog unless it is already showing.
     */
    public void showProgressDialog() {
        // Only one dialog at a time; a closed one is replaced by a new one.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.createLoadingDialog(this);
        }
    }

    public void dissmissProgressDialog() {
        DialogUtils.closeDialog(progressDialog);
    }
}
