/*
 * Builds and shows two kinds of prompt dialogs from custom layouts. In one, each button runs a
 * caller callback; in the other, both buttons only close the dialog. Both methods show the dialog
 * before they return.
 */
package com.belnelia.squaredance.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belnelia.squaredance.R;

public class DialogFactory {

    /**
     * 显示带确认和取消按钮的提示对话框
     *
     * @param context
     * @param content
     * @param onClickListener 确认按钮的点击事件
     * @param nagtiveListener 取消按钮的点击事件
     * @param canceledOnTouchOutside
     */
    public static void showNotifyDialog(final Context context, final String content,
                                        final View.OnClickListener onClickListener,
                                        final View.OnClickListener nagtiveListener,
                                        boolean canceledOnTouchOutside) {
        // A plain Dialog holding the inflated layout, so the title and buttons come only from that
        // layout.
        final Dialog alertDialog = new Dialog(context);

        View dialogView = LayoutInflater.from(context).inflate(R.layout.video_no_wifi_dialog, null);
        final TextView cancelBtn = (TextView) dialogView.findViewById(R.id.cancel_btn);
        TextView tip_content_tv = (TextView) dialogView.findViewById(R.id.tip_content_tv);
        tip_content_tv.setText(content);
        cancelBtn.setText(context.getString(R.string.course_cancel));


        final TextView ensureBtn = (TextView) dialogView.findViewById(R.id.ensure_btn);
        ensureBtn.setText(context.getString(R.string.course_confirm));
        ensureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is already dismissed when the caller's listener runs. Both listeners
                // are called without a null check, so callers must pass non-null ones.
                alertDialog.dismiss();
                onClickListener.onClick(v);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                nagtiveListener.onClick(v);
            }
        });
        alertDialog.setContentView(dialogView);
        // Only touches outside the dialog are controlled here; back-key cancellation keeps the
        // Dialog default.
        alertDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        alertDialog.show();
    }

    /**
     * 显示提示对话框，两个按钮都只关闭对话框
     *
     * @param context
     * @param content
     * @param canceledOnTouchOutside
     */
    public static void showNotifyDialog(final Context context,final String content,boolean canceledOnTouchOutside) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.video_no_title_dialog, null);
        // setCancelable takes the parameter, so false blocks both the back key and outside
        // touches. Button labels come from the layout because no text is set on them.
        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setCancelable(canceledOnTouchOutside).setView(dialogView).create();
        TextView tv_content = (TextView) dialogView.findViewById(R.id.tip_content_tv);
        TextView tv_cancel = (TextView) dialogView.findViewById(R.id.cancel_btn);
        TextView tv_sure = (TextView) dialogView.findViewById(R.id.ensure_btn);
        tv_content.setText(content);
        // Both buttons behave the same way: they only dismiss.
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

}
