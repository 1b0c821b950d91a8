/*
 * TextView whose glyphs are painted with a horizontal gradient while checked. The gradient is
 * cached together with the width it was built for and rebuilt only when the width changes.
 * Unchecked draws clear the shader, so the text colour applies again.
 */
package com.belnelia.squaredance.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.belnelia.squaredance.R;

/**
 * 选中时文字为从左到右的渐变色，未选中时为布局里设的文字颜色
 */
@SuppressLint("AppCompatCustomView")
public class LinearGradientTextView extends TextView {

    private boolean mChecked;
    private LinearGradient mGradient;
    /**
     * Width the cached gradient spans; a different view width triggers a rebuild.
     */
    private int mGradientWidth;

    public LinearGradientTextView(Context context) {
        super(context);
    }

    public LinearGradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearGradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mChecked) {
            int width = getWidth();
            if (mGradient == null || mGradientWidth != width) {
                mGradientWidth = width;
                mGradient = new LinearGradient(0, 0, width, 0,
                        getResources().getColor(R.color.linear_gradient_start),
                        getResources().getColor(R.color.linear_gradient_end),
                        Shader.TileMode.CLAMP);
            }
            // Set on the TextView's own paint before super.onDraw, so the text drawn there uses
            // it.
            getPaint().setShader(mGradient);
        } else {
            // Must be reset, since the paint keeps its shader across draws.
            getPaint().setShader(null);
        }
        super.onDraw(canvas);
    }
}
