/*
 * Shows one local image full screen with a title bar. The file path arrives as an intent extra and
 * is loaded through BigImageLoader with a file scheme prefix. The left area closes the screen. The
 * right delete icon posts a DeletePicEvent carrying the same path on the default EventBus and then
 * closes, leaving the removal to whichever subscriber handles that event.
 */
package com.belnelia.squaredance.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.event.DeletePicEvent;
import com.belnelia.squaredance.util.BigImageLoader;

import org.greenrobot.eventbus.EventBus;

public class BigImageActivity extends BaseActivity {

    /**
     * Intent extra key; despite the plural name it carries one local file path, not a list or
     * URLs.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    //标题
    private LinearLayout iv_titleBar_left;
    private TextView tv_titleBar_title;
    private ImageView iv_titleBar_right;
    //图片
    private ImageView imageView;
    //自定义图片加载
    private BigImageLoader bigImageLoader;
    //路径
    private String imageUrl;

    @Override
    public int bindLayout() {
        return R.layout.activity_big_image;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        //设置全透明状态栏
        StatusBarUtil.setTranslucentForImageView(this, null);
        //创建图片加载器
        bigImageLoader = new BigImageLoader(this);
        //获取参数
        imageUrl = getIntent().getStringExtra(EXTRA_IMAGE_URLS);
        //标题栏
        iv_titleBar_left = (LinearLayout) findViewById(R.id.ll_titleBar_left);
        iv_titleBar_left.setVisibility(View.VISIBLE);
        tv_titleBar_title = (TextView) findViewById(R.id.tv_titleBar_title);
        tv_titleBar_title.setVisibility(View.VISIBLE);
        // The right icon is switched to a delete image, turning it into the delete action handled
        // below.
        tv_titleBar_title.setText("图片");
        iv_titleBar_right = (ImageView) findViewById(R.id.iv_titleBar_right);
        iv_titleBar_right.setVisibility(View.VISIBLE);
        iv_titleBar_right.setImageResource(R.mipmap.icon_delete_new);
        iv_titleBar_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is posted before finish, so subscribers receive the path while this
                // screen is still closing.
                EventBus.getDefault().post(new DeletePicEvent(imageUrl));
                finish();
            }
        });
        iv_titleBar_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //中间图片
        imageView = (ImageView) findViewById(R.id.imageView);
        // The extra is a bare file system path, so the file scheme is prepended for the loader.
        bigImageLoader.displayImage("file://" + imageUrl, imageView);
    }

}
