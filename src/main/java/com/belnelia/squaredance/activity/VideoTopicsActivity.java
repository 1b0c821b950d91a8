/*
 * Lists video topic zones of one kind, current or past, fetched from the server and shown as rows
 * added to a vertical container. afterBindLayout reads the type extra, sets the banner and title
 * in initTitle, then getData sends one GET for page 0 with a page size of 10. The callback parses
 * the JSON with Gson, shows or hides the empty view and calls showData. showData inflates a grid
 * row for each zone with more than one video, paging in four videos at a time through a more
 * button, and a single-cover row for any other zone. Tapping a video opens VideoDetailActivity, or
 * posts a ReLoginEvent when the application's account id is -1.
 */
package com.belnelia.squaredance.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.belnelia.base.net.BaseConstants;
import com.belnelia.base.net.HttpUtil;
import com.belnelia.base.net.NetWorkCallBack;
import com.belnelia.base.util.ToastUtil;
import com.belnelia.squaredance.KmSquareApplication;
import com.belnelia.squaredance.R;
import com.belnelia.squaredance.base.BaseActivity;
import com.belnelia.squaredance.bean.VideoTopicsBean;
import com.belnelia.squaredance.event.ReLoginEvent;
import com.belnelia.squaredance.modular.home.adapter.MultipeVideoAdapter;
import com.belnelia.squaredance.util.StatBarUtils;
import com.belnelia.squaredance.util.ThumbnailImageLoader;
import com.belnelia.squaredance.view.MyGridView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.xutils.http.RequestParams;

/**
 * 视频专题 显示视频专题界面
 */
public class VideoTopicsActivity extends BaseActivity {
    /**
     * TYPE is the intent extra key; its value, BEFORE (0) or NOW (1), is also sent to the server
     * as zoneType.
     */
    public static final String TYPE = "type";
    public static final int BEFORE = 0;
    public static final int NOW = 1;
    @Bind(R.id.tv_titleBar_title)
    TextView tv_titleBar_title;
    @Bind(R.id.ll_titleBar_left)
    LinearLayout ll_titleBar_left;
    @Bind(R.id.ll_container)
    LinearLayout ll_container;
    @Bind(R.id.iv_title)
    ImageView iv_title;
    @Bind(R.id.tv_empty_view)
    TextView tv_empty_view;
    @Bind(R.id.rl_titlebar)
    RelativeLayout rl_titlebar;

    private int mVideoType;


    @Override
    public int bindLayout() {
        return R.layout.activity_video_topics;
    }

    @Override
    public void afterBindLayout(Bundle savedInstanceState) {
        // Makes the status bar fully transparent (alpha 0) over the banner image and offsets
        // rl_titlebar so it is not drawn under it.
        StatusBarUtil.setTranslucentForImageView(this, 0, rl_titlebar);
        StatBarUtils.StatusBarLightMode(this);
        // A missing extra defaults to BEFORE; any value other than NOW gets the past-topics banner
        // and title.
        mVideoType = getIntent().getIntExtra(TYPE, BEFORE);
        initTitle();
        getData();
    }

    /**
     * 设置头部banner
     */
    private void initTitle() {
        tv_titleBar_title.setVisibility(View.VISIBLE);
        if (mVideoType == NOW) {
            iv_title.setBackgroundResource(R.mipmap.img_banner_one);
            tv_titleBar_title.setText("本期精彩");
        } else {
            iv_title.setBackgroundResource(R.mipmap.img_banner_two);
            tv_titleBar_title.setText("往期回顾");
        }
    }

    /**
     * 获取数据
     */
    private void getData() {
        HttpUtil cilent = new HttpUtil(this, new NetWorkCallBack() {
            @Override
            public void callBack(String data, int tag) {
                Gson gson = new Gson();
                // Gson returns null for a null or empty body, and the check below then shows the
                // empty view.
                VideoTopicsBean videoTopicsBean = gson.fromJson(data, VideoTopicsBean.class);
                try {
                    // showData is called in both branches; with an empty zone list it adds no
                    // rows.
                    if (videoTopicsBean != null && videoTopicsBean.getData() != null && videoTopicsBean.getData().size() != 0) {
                        tv_empty_view.setVisibility(View.GONE);

                    } else {
                        tv_empty_view.setVisibility(View.VISIBLE);
                    }
                    showData(videoTopicsBean, VideoTopicsActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void callError(Throwable ex, int tag) {
                // The only error handling is a toast showing the exception's message.
                ToastUtil.show(VideoTopicsActivity.this, ex.getMessage());
            }
        }, 1);
        String url = BaseConstants.SERVER_URL + "api/SquareDance";
        RequestParams params = new RequestParams(url);
        // Only the first page, with a page size of ten, is requested; nothing here fetches a later
        // page.
        params.addQueryStringParameter("zoneType", mVideoType + "");
        params.addQueryStringParameter("pageIndex", "0");
        params.addQueryStringParameter("pageSize", "10");
        try {
            cilent.get(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示获取到的数据
     */
    private void showData(final VideoTopicsBean videoTopicsBean, final Context context) throws Exception {

        View view;
        // One loader is shared by every single-video row in this pass, with default_pic as its
        // placeholder.
        ThumbnailImageLoader imageLoader = new ThumbnailImageLoader(this, R.mipmap.default_pic);
        if (videoTopicsBean != null) {
            // Rows are appended to ll_container in the order the server returned the zones,
            // without clearing the container first.
            for (int i = 0; i < videoTopicsBean.getData().size(); i++) {
                TextView tv_topics_title;
                TextView tv_topics_description;
                final VideoTopicsBean.DataBean dataBean = videoTopicsBean.getData().get(i);
                // More than one video gets the grid row. A zone with one video, or none, gets the
                // single-cover row; with none, the get(0) calls throw inside their try blocks, so
                // the texts stay empty and a tap opens nothing.
                if (dataBean.getZoneMusicList().size() > 1) {
                    view = View.inflate(VideoTopicsActivity.this, R.layout.first_level_item_multiple_video, null);
                    tv_topics_title = (TextView) view.findViewById(R.id.tv_title_first_level_item_multi_video);
                    tv_topics_description = (TextView) view.findViewById(R.id.tv_description_division_multi_video);
                    MyGridView gv_container_multivideo = (MyGridView) view.findViewById(R.id.gv_container_multivideo);
                    final TextView tv_more = (TextView) view.findViewById(R.id.tv_more);
                    tv_topics_title.setText(dataBean.getName());
                    // Two ideographic spaces indent the remark like the start of a paragraph.
                    tv_topics_description.setText("　　" + dataBean.getRemark());
                    final ArrayList<VideoTopicsBean.DataBean.ZoneMusicListBean> dataList = new ArrayList<VideoTopicsBean.DataBean.ZoneMusicListBean>();
                    // The first batch holds at most four videos: a zone with 3 gets all 3, a zone
                    // with 10 gets indices 0 to 3.
                    if (dataBean.getZoneMusicList().size() > 3) {
                        for (int j = 0; j < 4; j++) {
                            dataList.add(dataBean.getZoneMusicList().get(j));
                        }
                    } else {
                        for (int j = 0; j < dataBean.getZoneMusicList().size(); j++) {
                            dataList.add(dataBean.getZoneMusicList().get(j));
                        }
                    }

                    // dataList is the same list the more button later grows before calling
                    // notifyDataSetChanged.
                    final MultipeVideoAdapter multipeVideoAdapter = new MultipeVideoAdapter(dataList, context);
                    gv_container_multivideo.setAdapter(multipeVideoAdapter);
                    gv_container_multivideo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // An account id of -1 sends a ReLoginEvent instead of opening the
                            // video.
                            if (KmSquareApplication.getInstance().getAccountId() == -1) {
                                EventBus.getDefault().post(new ReLoginEvent());
                                return;
                            }
                            try {
                                Intent intent = new Intent(context, VideoDetailActivity.class);
                                // getItem(position) gives the tapped video; its ID and ResourceKey
                                // are the extras VideoDetailActivity receives.
                                intent.putExtra("mVideoID", multipeVideoAdapter.getItem(position).getID());
                                intent.putExtra("ResourceKey", multipeVideoAdapter.getItem(position).getResourceKey());
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // The more button shows only while some of the zone's videos are still missing
                    // from dataList.
                    if (dataList.size() < dataBean.getZoneMusicList().size()) {
                        tv_more.setVisibility(View.VISIBLE);
                    } else {
                        tv_more.setVisibility(View.GONE);
                    }
                    tv_more.setOnClickListener(new View.OnClickListener() {
                        // 已点击"更多"的次数，决定下一批加载的起始位置
                        int clickTimes = 1;

                        @Override
                        public void onClick(View v) {
                            // Each click adds the next four videos, or the remainder if fewer are
                            // left. With 10 videos, the first click (clickTimes 1) has 8 ≤ 10 and
                            // adds indices 4 to 7. The second click (clickTimes 2) has 12 > 10 and
                            // adds 8 to 9, which brings dataList to 10 and hides the button.
                            if (4 + 4 * clickTimes > dataBean.getZoneMusicList().size()) {
                                for (int j = 4 * clickTimes; j < dataBean.getZoneMusicList().size(); j++) {
                                    dataList.add(dataBean.getZoneMusicList().get(j));
                                }
                            } else {
                                for (int j = 4 * clickTimes; j < 4 + 4 * clickTimes; j++) {
                                    dataList.add(dataBean.getZoneMusicList().get(j));
                                }
                            }
                            multipeVideoAdapter.notifyDataSetChanged();
                            clickTimes++;
                            if (dataList.size() < dataBean.getZoneMusicList().size()) {
                                tv_more.setVisibility(View.VISIBLE);
                            } else {
                                tv_more.setVisibility(View.GONE);
                            }

                        }
                    });

                } else {
                    view = View.inflate(VideoTopicsActivity.this, R.layout.first_level_item_one_video, null);
                    tv_topics_title = (TextView) view.findViewById(R.id.tv_title_first_level_item);
                    tv_topics_description = (TextView) view.findViewById(R.id.tv_topics_description);
                    ImageView iv_cover_single_video = (ImageView) view.findViewById(R.id.iv_cover_single_video);
                    TextView tv_time_single_video = (TextView) view.findViewById(R.id.tv_time_single_video);
                    TextView tv_single_video_desc = (TextView) view.findViewById(R.id.tv_single_video_desc);
                    tv_topics_title.setText(dataBean.getName());
                    tv_topics_description.setText("　　" + dataBean.getRemark());
                    try {
                        // Poster, duration text and name all come from the zone's first video; a
                        // failure here is printed and leaves the row partly blank.
                        imageLoader.displayImage(dataBean.getZoneMusicList().get(0).getPoster(), iv_cover_single_video);
                        tv_time_single_video.setText(dataBean.getZoneMusicList().get(0).getVideoLong());
                        tv_single_video_desc.setText(dataBean.getZoneMusicList().get(0).getName());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Only the cover image is clickable in a single-video row, and it opens that
                    // first video.
                    iv_cover_single_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (KmSquareApplication.getInstance().getAccountId() == -1) {
                                EventBus.getDefault().post(new ReLoginEvent());
                                return;
                            }
                            try {
                                Intent intent = new Intent(context, VideoDetailActivity.class);
                                intent.putExtra("mVideoID", dataBean.getZoneMusicList().get(0).getID());
                                intent.putExtra("ResourceKey", dataBean.getZoneMusicList().get(0).getResourceKey());
                                context.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }

                // Rows for both layouts are inflated with a null parent and take the container's
                // layout params when added here.
                ll_container.addView(view);

            }
        }
    }

    /**
     * 返回键
     */
    @OnClick(R.id.ll_titleBar_left)
    void goBack() {
        // Called by the binder's debounced listener on ll_titleBar_left; closing returns to
        // whichever screen opened this one.
        finish();
    }
}
