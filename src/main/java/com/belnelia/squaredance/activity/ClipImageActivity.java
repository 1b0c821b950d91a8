/*
 * Screen for cropping one image: it loads the path passed in the launching intent into a zoomable
 * view under a border overlay, gives both the same horizontal padding, and shows the right
 * title-bar text as a select button. Selecting clips the image to a bitmap, saves it as a
 * timestamped JPEG through BitmapUtils and finishes. The overridden finish returns the current
 * path list under RESULT_CLIP, so the caller reads the outcome from pick_data.
 */
package com.belnelia.squaredance.activity;

import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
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

public class ClipImageActivity extends BaseActivity {
    /**
     * 显示标题
     */
    @Bind(R.id.tv_titleBar_title)
    TextView mTitleText;

    @Bind(R.id.ll_titleBar_left)
    LinearLayout ll_titleBar_left;
    /**
     * imgeview的左右padding宽度
     */
    private int mHorizontalPadding = 20;

    @Bind(R.id.clip_zoomImageView)
    ClipZoomImageView clipZoomImageView;
    @Bind(R.id.clip_imageBorderView)
    ClipImageBorderView clipImageBorderView;
    @Bind(R.id.tv_titleBar_right)
    TextView tv_titleBar_right;

    private LoaderNativeImage loaderNativeImage;

    private String imageUrl;
    /**
     * Holds at most one entry, the path of the latest clipped file; it stays empty until select is
     * tapped.
     */
    private ArrayList<String> picklist = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_clip_image;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        StatusBarUtil.setTranslucent(this);
        StatBarUtils.StatusBarLightMode(this);

        mTitleText.setText("移动和缩放");
        tv_titleBar_right.setText("选择");
        tv_titleBar_right.setVisibility(View.VISIBLE);
        ll_titleBar_left.setVisibility(View.VISIBLE);
        ll_titleBar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //模拟按下返回键
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // sendKeyDownUpSync waits until the key event is handled and cannot be
                        // called on the main thread, so it runs on a new worker thread.
                        Instrumentation inst = new Instrumentation();
                        try {
                            inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }).start();
            }
        });
        //初始化图片加载器
        loaderNativeImage = new LoaderNativeImage(this);

        // 将dp转为Px值
        mHorizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding,
                getResources().getDisplayMetrics());
        clipZoomImageView.setHorizontalPadding(mHorizontalPadding);
        clipImageBorderView.setHorizontalPadding(mHorizontalPadding);

        // The image path comes from the extra_data extra, and the loader draws it into the zoom
        // view.
        imageUrl = getIntent().getStringExtra("extra_data");
        loaderNativeImage.displayImage(imageUrl, clipZoomImageView);
    }

    @OnClick(R.id.tv_titleBar_right)
    void imageCallBack() {
        //调用剪切界面的方法
        Bitmap bitm = clipZoomImageView.clip();
        File file = BitmapUtils.bitmapToFile(bitm, "temp" + System.currentTimeMillis() + ".jpg");
        // Clearing first leaves only the newest file in the result even if select runs more than
        // once.
        picklist.clear();
        picklist.add(file.getAbsolutePath());

        this.finish();
    }

    @Override
    public void finish() {
        // Every call to finish builds this result, including one triggered by the back key, so the
        // caller gets RESULT_CLIP with an empty pick_data when nothing was clipped, and isFinish
        // is always true.
        Intent intent = new Intent();
        intent.putExtra("pick_data", picklist);
        intent.putExtra("isFinish", true);
        ClipImageActivity.this.setResult(PickOrTakeImageActivity.RESULT_CLIP, intent);
        super.finish();
    }


}
