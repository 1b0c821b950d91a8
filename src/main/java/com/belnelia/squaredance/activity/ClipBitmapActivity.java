/*
 * Screen for moving and scaling one image and cutting it to a crop frame. The caller hands the
 * image over through the static recieveBitmap before starting the activity. The choose button
 * clips the zoom view, writes the result to a JPEG file and finishes. The overridden finish always
 * returns RESULT_CLIP with the path list and clears the static bitmap, so leaving through back
 * returns an empty list.
 */
package com.belnelia.squaredance.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.util.BitmapUtils;
import com.belnelia.squaredance.util.ClipImageBorderView;
import com.belnelia.squaredance.util.ClipZoomImageView;
import com.belnelia.squaredance.util.LoaderNativeImage;
import com.belnelia.squaredance.util.StatBarUtils;

import java.io.File;
import java.util.ArrayList;

public class ClipBitmapActivity extends BaseActivity {
    /**
     * 传递图片的对象
     */
    public static Bitmap recieveBitmap;

    /**
     * 图片布局
     */
    @Bind(R.id.clip_zoomImageView)
    ClipZoomImageView clipZoomImageView;

    /**
     * 覆盖布局
     */
    @Bind(R.id.clip_imageBorderView)
    ClipImageBorderView clipImageBorderView;

    /**
     * 标题返回
     */
    @Bind(R.id.ll_titleBar_left)
    LinearLayout ll_titleBar_left;

    @Bind(R.id.tv_titleBar_title)
    TextView mTitleText;

    @Bind(R.id.tv_titleBar_right)
    TextView tv_titleBar_right;

    /**
     * 间隔
     */
    private int mHorizontalPadding = 20;

    /**
     * 裁剪后的图片路径
     */
    private ArrayList<String> picklist = new ArrayList<String>();

    /**
     * 加载原生内存所有的图片
     */
    private LoaderNativeImage loaderNativeImage;

    @Override
    public int bindLayout() {
        return R.layout.activity_clip_bitmap;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        //透明状态栏
        StatusBarUtil.setTranslucent(this);
        StatBarUtils.StatusBarLightMode(this);
        //标题
        mTitleText.setText("移动和缩放");
        tv_titleBar_right.setText("选择");
        tv_titleBar_right.setVisibility(View.VISIBLE);
        //返回
        ll_titleBar_left.setVisibility(View.VISIBLE);
        //加载原生内存图片
        loaderNativeImage = new LoaderNativeImage(this);
        //图片边框设置
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding, getResources().getDisplayMetrics());
        // Example: 20 dp at density 2.0 becomes 40 px; both views receive the same pixel padding.
        clipZoomImageView.setHorizontalPadding(mHorizontalPadding);
        clipImageBorderView.setHorizontalPadding(mHorizontalPadding);
        //显示待裁剪的图片
        clipZoomImageView.setImageBitmap(recieveBitmap);
    }

    @OnClick(R.id.ll_titleBar_left)
    void backTo() {
        finish();
    }

    @OnClick(R.id.tv_titleBar_right)
    void imageCallBack() {
        // The clipped bitmap is saved as temp plus the current milliseconds, so repeated picks get
        // distinct file names.
        Bitmap bitmap = clipZoomImageView.clip();
        File file = BitmapUtils.bitmapToFile(bitmap, "temp" + System.currentTimeMillis() + ".jpg");
        // Cleared first so the result carries exactly one path, that of this clip.
        picklist.clear();
        picklist.add(file.getAbsolutePath());
        // The result itself is set in finish, not here.
        finish();
    }

    /**
     * Every way out of the screen passes through here, so the caller always gets RESULT_CLIP with
     * isFinish true; after back, pick_data is an empty list.
     */
    @Override
    public void finish() {
        //回传图片
        try {
            Intent data = new Intent();
            data.putExtra("pick_data", picklist);
            data.putExtra("isFinish", true);
            setResult(PickOrTakeImageActivity.RESULT_CLIP, data);
            // Drops the static reference so the handed-over bitmap is not held after the screen
            // closes.
            recieveBitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.finish runs even if building the result threw, so the screen still closes.
        super.finish();
    }

}
