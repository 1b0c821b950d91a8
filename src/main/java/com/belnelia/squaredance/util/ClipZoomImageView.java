/*
 * Image view for cropping whose matrix only ever holds a uniform scale and a translation.
 * initMatrix centres the drawable and scales it until it just covers the centred square. Pinches
 * then scale it between that scale and four times it, and drags move it. After each change
 * checkBorder moves it back so the square is never left uncovered, and clip() renders the view and
 * cuts the square out.
 */
package com.belnelia.squaredance.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 裁剪用的图片View：双指缩放、单指拖动，图片始终盖满中间的正方形裁剪框
 * （与 ClipImageBorderView 画的框相同），clip() 取出框内的图像。
 */
@SuppressLint("AppCompatCustomView")
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * 最大放大倍数（相对初始大小）
     */
    private static final float MAX_SCALE_TIMES = 4f;

    private final Matrix mScaleMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * 裁剪框左右的边距
     */
    private int mHorizontalPadding;
    /**
     * 图片刚显示时的缩放比例，也是最小比例
     */
    private float mInitScale = 1f;
    /**
     * False until initMatrix has built a matrix for the current drawable and size; gestures are
     * ignored while it is false, and onLayout retries the setup.
     */
    private boolean mMatrixReady;

    private float mLastX;
    private float mLastY;
    /**
     * Pointer count of the previous event; a change means the drag anchor has to be reset.
     */
    private int mLastPointerCount;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.mHorizontalPadding = horizontalPadding;
        // Before the first layout the width is 0 and initMatrix would return early anyway;
        // onLayout picks up the new padding later.
        if (getWidth() > 0) {
            initMatrix();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时也会调到这里，那时成员还没初始化
        mMatrixReady = false;
        if (mScaleGestureDetector != null && getWidth() > 0) {
            initMatrix();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Any size change sets the matrix up again, which discards the user's current zoom and
        // position.
        if (changed || !mMatrixReady) {
            initMatrix();
        }
    }

    /**
     * 裁剪框的边长：宽度减去左右边距，且不超过高度
     */
    private int getClipSize() {
        return Math.min(getWidth() - 2 * mHorizontalPadding, getHeight());
    }

    /**
     * 图片居中，缩放到刚好盖满裁剪框
     */
    private void initMatrix() {
        Drawable drawable = getDrawable();
        int width = getWidth();
        int height = getHeight();
        if (drawable == null || width == 0 || height == 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        int clipSize = getClipSize();
        // The larger ratio makes the shorter side match the square: a 2000x1000 image with a
        // 1000px square gets max(0.5, 1.0) = 1.0, so the height fits exactly and the width
        // overflows.
        mInitScale = Math.max((float) clipSize / dw, (float) clipSize / dh);
        mScaleMatrix.reset();
        // Translating first centres the drawable in the view, and scaling about the view centre
        // then keeps it centred.
        mScaleMatrix.postTranslate((width - dw) / 2f, (height - dh) / 2f);
        mScaleMatrix.postScale(mInitScale, mInitScale, width / 2f, height / 2f);
        setImageMatrix(mScaleMatrix);
        mMatrixReady = true;
    }

    private float getScale() {
        float[] values = new float[9];
        mScaleMatrix.getValues(values);
        // Reading only MSCALE_X is enough because the matrix only ever receives uniform scales and
        // translations.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        if (getDrawable() == null || !mMatrixReady) {
            return true;
        }
        float scale = getScale();
        float factor = detector.getScaleFactor();
        // 限制在 [初始比例, 初始比例 * MAX_SCALE_TIMES]
        float target = Math.max(mInitScale, Math.min(scale * factor, mInitScale * MAX_SCALE_TIMES));
        factor = target / scale;
        mScaleMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        checkBorder();
        setImageMatrix(mScaleMatrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on to deliver onScale events.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        // 多个手指时取中心点
        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // Adding or lifting a finger moves the centroid, so the anchor restarts there instead of
        // making the image jump.
        if (pointerCount != mLastPointerCount) {
            mLastX = x;
            mLastY = y;
        }
        mLastPointerCount = pointerCount;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (getDrawable() != null && mMatrixReady) {
                    mScaleMatrix.postTranslate(x - mLastX, y - mLastY);
                    checkBorder();
                    setImageMatrix(mScaleMatrix);
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zero makes the next gesture's first event reset the anchor.
                mLastPointerCount = 0;
                break;
        }
        // Always true, so this view keeps receiving the whole gesture.
        return true;
    }

    /**
     * 移动或缩放后，把图片推回到盖满裁剪框的位置
     */
    private void checkBorder() {
        Drawable drawable = getDrawable();
        mRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mScaleMatrix.mapRect(mRect);
        int clipSize = getClipSize();
        float clipLeft = (getWidth() - clipSize) / 2f;
        float clipTop = (getHeight() - clipSize) / 2f;
        float clipRight = clipLeft + clipSize;
        float clipBottom = clipTop + clipSize;
        float dx = 0;
        float dy = 0;
        // The scale never drops below the covering scale, so the image is at least as large as the
        // square and at most one side per axis can show a gap. For example, a left edge at 60 with
        // the square at 40 gives dx = -20.
        if (mRect.left > clipLeft) {
            dx = clipLeft - mRect.left;
        } else if (mRect.right < clipRight) {
            dx = clipRight - mRect.right;
        }
        if (mRect.top > clipTop) {
            dy = clipTop - mRect.top;
        } else if (mRect.bottom < clipBottom) {
            dy = clipBottom - mRect.bottom;
        }
        mScaleMatrix.postTranslate(dx, dy);
    }

    /**
     * 取出裁剪框内的图像
     */
    public Bitmap clip() {
        // The bitmap is at view resolution, so the result holds the on-screen pixels of the
        // square, not the source image's pixels.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        int clipSize = getClipSize();
        Bitmap clipped = Bitmap.createBitmap(bitmap, (getWidth() - clipSize) / 2,
                (getHeight() - clipSize) / 2, clipSize, clipSize);
        // createBitmap may return the source itself when the square covers the whole bitmap.
        if (clipped != bitmap) {
            bitmap.recycle();
        }
        return clipped;
    }
}
