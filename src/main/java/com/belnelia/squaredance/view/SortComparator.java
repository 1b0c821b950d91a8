/*
 * Orders VideoInfo newest first by comparing the parsed modifyTime values with rhs ahead of lhs.
 */
package com.belnelia.squaredance.view;

import com.belnelia.squaredance.bean.VideoInfo;

import java.util.Comparator;

/**
 * 本地视频按修改时间排序，最新的在前（VideoListActivity 按月分组时依赖这个顺序）
 */
public class SortComparator implements Comparator<VideoInfo> {

    @Override
    public int compare(VideoInfo lhs, VideoInfo rhs) {
        // modifyTime 是以秒计的数字字符串
        return Long.compare(Long.parseLong(rhs.getModifyTime()), Long.parseLong(lhs.getModifyTime()));
    }
}
