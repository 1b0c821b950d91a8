/*
 * Bottom-docked comment box. onCreateView inflates the field and the send button, and onStart pins
 * the window to the bottom at full width with the keyboard up. A tap on send trims the text, then
 * shows a toast if it is empty or hands it to the registered listener. The hint may be set before
 * or after the view exists: it is kept in et_hint and applied in onCreateView, or applied at once
 * if the field is already there. The send handler neither clears nor dismisses the dialog;
 * clearing is left to clearComment.
 */
package com.belnelia.squaredance.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.R;

/**
 * 底部评论输入框：一个输入框和一个发送按钮，点发送把内容交给 OnSendClickListener。
 * 提示文字可在 show() 之前用 setEt_Hint 设置。
 */
public class InputDialog extends DialogFragment {

    /**
     * Null until onCreateView runs, which is why clearComment and setEt_Hint check it first.
     */
    private EditText et_comment;
    private String et_hint;
    private OnSendClickListener onSendClickListener;

    public InputDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE with theme 0 removes the title bar and keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input, container, false);
        et_comment = (EditText) view.findViewById(R.id.et_input_comment);
        TextView tv_send = (TextView) view.findViewById(R.id.tv_input_send);
        if (et_hint != null) {
            et_comment.setHint(et_hint);
        }
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so whitespace-only input counts as empty and the listener gets no
                // surrounding spaces.
                String comment = et_comment.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtil.show(getActivity(), getString(R.string.input_dialog_empty));
                    return;
                }
                // With no listener set, a valid tap does nothing further.
                if (onSendClickListener != null) {
                    onSendClickListener.OnClick(comment);
                }
            }
        });
        // Focus on the field so that the always-visible soft input mode set in onStart opens the
        // keyboard for it.
        et_comment.requestFocus();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 贴在屏幕底部，占满宽度，并弹出软键盘
        Window window = getDialog().getWindow();
        // Done in onStart because the dialog and its window exist by then; the layout and gravity
        // apply to that window.
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    /**
     * 清空已输入的内容
     */
    public void clearComment() {
        if (et_comment != null) {
            et_comment.setText("");
        }
    }

    /**
     * 输入框的提示文字；在 show() 之前调用时，等界面建好再显示
     */
    public void setEt_Hint(String hint) {
        this.et_hint = hint;
        if (et_comment != null) {
            et_comment.setHint(hint);
        }
    }

    public interface OnSendClickListener {
        void OnClick(String comment);
    }
}
