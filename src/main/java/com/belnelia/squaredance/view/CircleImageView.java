/*
 * Lets ImageView draw the drawable as usual into an offscreen bitmap, then paints a circle filled
 * from that bitmap through a BitmapShader, so nothing outside the circle is drawn.
 */
package com.belnelia.squaredance.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形ImageView：把图片（含scaleType的缩放）画进内切圆里，圆外透明
 */
@SuppressLint("AppCompatCustomView")
public class CircleImageView extends ImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    private Canvas mBitmapCanvas;

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (getDrawable() == null || width == 0 || height == 0) {
            return;
        }
        // The shader holds this bitmap, so drawing into it updates the fill; the bitmap is
        // recreated only when the view size changes.
        if (mBitmap == null || mBitmap.getWidth() != width || mBitmap.getHeight() != height) {
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            mBitmapCanvas = new Canvas(mBitmap);
            mPaint.setShader(new BitmapShader(mBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // 先按ImageView原本的方式画到离屏位图，再用它填充圆
        mBitmap.eraseColor(Color.TRANSPARENT);
        // The bitmap was cleared just before, so transparent parts of the drawable don't show the
        // previous frame; ImageView's scaleType and matrix apply inside this call.
        super.onDraw(mBitmapCanvas);
        // The circle is inscribed in the view: a 200x100 view gives radius 50 centred at (100,
        // 50).
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, mPaint);
    }
}
