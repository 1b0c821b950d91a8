/*
 * LinearLayout that strokes a 1 dp outline with fully rounded ends around its own bounds. The
 * outline is a left-to-right gradient when checked and a flat colour otherwise. setChecked stores
 * the flag and invalidates, and onDraw chooses the paint's shader or colour from it on each pass.
 * The outline is drawn in onDraw, before the children are dispatched, so children paint over it.
 */
package com.belnelia.squaredance.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.belnelia.squaredance.R;

/**
 * 带圆角边框的布局：选中时边框为从左到右的渐变色，未选中时为灰色
 */
public class LinearGradientBorderLayout extends LinearLayout {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mChecked;

    public LinearGradientBorderLayout(Context context) {
        this(context, null);
    }

    public LinearGradientBorderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LinearGradientBorderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ViewGroups skip onDraw by default; without this the outline would never be drawn.
        setWillNotDraw(false);
        mPaint.setStyle(Paint.Style.STROKE);
        // 1 dp converted to pixels, e.g. 3 px at density 3.
        mPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Inset by half the stroke because a stroke is centred on its path; with a 3 px stroke the
        // rect runs from 1.5 to width - 1.5, keeping the whole line inside the view.
        float half = mPaint.getStrokeWidth() / 2;
        mRect.set(half, half, width - half, height - half);
        if (mChecked) {
            // A new gradient is built on each checked draw, spanning x from 0 to width so its
            // colours end at the view's edges.
            mPaint.setShader(new LinearGradient(0, 0, width, 0,
                    getResources().getColor(R.color.linear_gradient_start),
                    getResources().getColor(R.color.linear_gradient_end),
                    Shader.TileMode.CLAMP));
        } else {
            // The shader has to be cleared, because a shader on the paint overrides setColor.
            mPaint.setShader(null);
            mPaint.setColor(getResources().getColor(R.color.linear_gradient_border_unchecked));
        }
        // A radius of half the height gives semicircular ends, a pill shape.
        float radius = height / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
