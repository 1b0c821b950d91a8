/*
 * Builds its children in code, stacked vertically and centred: a progress bar, an image, a message
 * and a button. Each public state method sets this view's visibility and which children show.
 * loading uses showLoading, empty and the nullData overloads go through show, and success only
 * hides the whole view and leaves the children as they were. The button passes clicks to the
 * listener set with setOnBtnClickListener.
 */
package com.belnelia.squaredance.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belnelia.squaredance.R;

/**
 * 空布局：列表上方的状态层。
 * loading() 显示加载圈；success() 隐藏自身；empty() 网络错误并带重试按钮；
 * nullData(...) 没有数据时的提示（可带图片）。
 */
public class HHEmptyView extends LinearLayout {

    private ProgressBar mProgressBar;
    private ImageView mImageView;
    private TextView mTextView;
    private Button mButton;

    /**
     * May be null, in which case button clicks do nothing.
     */
    private OnBtnClickListener mOnBtnClickListener;

    public HHEmptyView(Context context) {
        this(context, null);
    }

    public HHEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HHEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 不透明背景，盖住下面的旧内容；吃掉点击，不让它穿透到列表
        if (getBackground() == null) {
            // Reached only when the layout XML gave no background, since the super constructor has
            // already applied one if it did.
            setBackgroundColor(getResources().getColor(R.color.hh_empty_background));
        }
        setClickable(true);
        // Vertical gap between children in pixels.
        int gap = dp2px(12);

        mProgressBar = new ProgressBar(context);
        addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mImageView = new ImageView(context);
        LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageParams.bottomMargin = gap;
        addView(mImageView, imageParams);

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTextView.setTextColor(getResources().getColor(R.color.hh_empty_text));
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.topMargin = gap;
        addView(mTextView, textParams);

        mButton = new Button(context);
        mButton.setText(R.string.hh_empty_retry);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = gap;
        addView(mButton, buttonParams);
        // The same listener serves the retry button and any custom button shown by nullData.
        mButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBtnClickListener != null) {
                    mOnBtnClickListener.onBtnClick();
                }
            }
        });

        // 初始为加载状态；自身是否可见由布局决定
        showLoading();
    }

    /**
     * 加载中：显示加载圈
     */
    public void loading() {
        setVisibility(VISIBLE);
        showLoading();
    }

    private void showLoading() {
        mProgressBar.setVisibility(VISIBLE);
        mImageView.setVisibility(GONE);
        // The message stays visible while loading, with the loading text under the spinner.
        mTextView.setVisibility(VISIBLE);
        mTextView.setText(R.string.hh_empty_loading);
        mButton.setVisibility(GONE);
    }

    /**
     * 加载成功：隐藏空布局
     */
    public void success() {
        setVisibility(GONE);
    }

    /**
     * 网络错误：提示并显示重试按钮
     */
    public void empty() {
        // Shows no image, the network error text, and a button labelled with the retry string.
        show(null, getResources().getString(R.string.hh_empty_net_error),
                getResources().getString(R.string.hh_empty_retry));
    }

    /**
     * 没有数据：只显示提示文字
     */
    public void nullData(String msg) {
        nullData(null, msg, null);
    }

    /**
     * 没有数据：图片加提示文字
     */
    public void nullData(Drawable drawable, String msg) {
        nullData(drawable, msg, null);
    }

    /**
     * 没有数据
     *
     * @param drawable 图片，null 时不显示
     * @param msg      提示文字，可带样式
     * @param btnText  按钮文字，null 时不显示按钮
     */
    public void nullData(Drawable drawable, CharSequence msg, String btnText) {
        show(drawable, msg, btnText);
    }

    private void show(Drawable drawable, CharSequence msg, String btnText) {
        setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        // Setting the drawable even when it is null clears an image left from an earlier call.
        mImageView.setImageDrawable(drawable);
        mImageView.setVisibility(drawable == null ? GONE : VISIBLE);
        mTextView.setText(msg);
        mTextView.setVisibility(VISIBLE);
        // A null btnText hides the button; otherwise its label is replaced, so each call can show
        // a different text.
        if (btnText == null) {
            mButton.setVisibility(GONE);
        } else {
            mButton.setText(btnText);
            mButton.setVisibility(VISIBLE);
        }
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.mOnBtnClickListener = onBtnClickListener;
    }

    private int dp2px(int dp) {
        // The cast truncates instead of rounding: 12dp at density 2.625 is 31.5 and becomes 31.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    public interface OnBtnClickListener {
        void onBtnClick();
    }
}
