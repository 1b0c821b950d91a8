/*
 * A Dialog subclass with theme constructors, plus a static factory that builds a platform
 * AlertDialog with a title, a message and two buttons.
 */
package com.belnelia.squaredance.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CustomedDialog extends Dialog {

    public CustomedDialog(Context context, int theme) {
        super(context, theme);
    }

    public CustomedDialog(Context context) {
        // Theme 0 lets Dialog fall back to the context's default dialog theme.
        this(context, 0);
    }


    public static Dialog getSystemInstance(Context context, String title, String message,
                                           String positiveButLabel, String nativeBtnLabel,
                                           DialogInterface.OnClickListener onPositiveClickListener,
                                           DialogInterface.OnClickListener onNegativeButtonListener) {
        // Returns a created but not shown AlertDialog, not a CustomedDialog; the caller must call
        // show().
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(nativeBtnLabel, onNegativeButtonListener)
                .setPositiveButton(positiveButLabel, onPositiveClickListener)
                .create();
    }
}
