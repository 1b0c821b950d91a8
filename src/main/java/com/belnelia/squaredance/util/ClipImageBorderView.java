/*
 * Draws a square crop frame over the view, with a translucent shade outside the square and a 1dp
 * line around it. The square is worked out from the current size and horizontal padding on every
 * draw, so a padding change only needs invalidate.
 */
package com.belnelia.squaredance.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.belnelia.squaredance.R;

/**
 * 盖在 ClipZoomImageView 上的裁剪框：中间的正方形透明并画白边，框外半透明遮罩。
 * 正方形的计算与 ClipZoomImageView 相同，两者的 setHorizontalPadding 要传同一个值。
 */
public class ClipImageBorderView extends View {

    /**
     * 裁剪框左右的边距
     */
    private int mHorizontalPadding;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mBorderWidth;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBorderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // The square's side is the width minus both paddings, capped by the height; a 1080x1920
        // view with padding 40 gives a 1000px square at left 40 and top 460.
        int clipSize = Math.min(width - 2 * mHorizontalPadding, height);
        float left = (width - clipSize) / 2f;
        float top = (height - clipSize) / 2f;
        float right = left + clipSize;
        float bottom = top + clipSize;

        // 框外遮罩：上、下、左、右
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(getResources().getColor(R.color.clip_border_shade));
        canvas.drawRect(0, 0, width, top, mPaint);
        canvas.drawRect(0, bottom, width, height, mPaint);
        // The left and right strips span only from top to bottom, so they never overlap the top
        // and bottom strips, which would shade those corners twice.
        canvas.drawRect(0, top, left, bottom, mPaint);
        canvas.drawRect(right, top, width, bottom, mPaint);

        // 边框
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the square's edges, so half of its width lies inside the crop
        // area.
        mPaint.setStrokeWidth(mBorderWidth);
        mPaint.setColor(getResources().getColor(R.color.clip_border_line));
        canvas.drawRect(left, top, right, bottom, mPaint);
    }
}
