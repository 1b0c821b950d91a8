package com.belnelia.base.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belnelia.base.R;

/**
 * The loading dialog shown while a request runs.
 */
public class DialogUtils {

    /**
     * Creates and shows a loading dialog with the default text.
     */
    public static Dialog createLoadingDialog(Context context) {
        return createLoadingDialog(context, context.getString(R.string.dialog_loading_msg));
    }

    /**
     * Creates and shows a loading dialog with msg under the spinner. Back closes it; a touch
     * outside does not.
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = View.inflate(context, R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.tv_loading_msg)).setText(msg);
        // The context must be an activity, since show() needs its window token.
        Dialog dialog = new Dialog(context, R.style.LoadingDialog);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is already showing when returned; callers close it with closeDialog.
        dialog.show();
        return dialog;
    }

    /**
     * Closes the dialog if it is showing; null or an already closed dialog is ignored.
     */
    public static void closeDialog(Dialog dialog) {
        // The isShowing check makes a second close do nothing.
        if (dialog != null && dialog.isShowing()) {
            try {
                // dismiss can throw IllegalArgumentException once the window is detached; that
                // case is swallowed.
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The window's activity has already gone.
            }
        }
    }
}
