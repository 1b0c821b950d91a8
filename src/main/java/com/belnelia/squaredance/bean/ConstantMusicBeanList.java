/*
 * Holds three public static lists, created empty at class load and shared by every caller: search
 * entries, video downloads and music downloads.
 */
package com.belnelia.squaredance.bean;

import com.belnelia.squaredance.modular.search.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

public class ConstantMusicBeanList {
    public static List<SearchBean.DataBean> musicList = new ArrayList<>();
    public static List<DownloadDataBean> videoDownloadList=new ArrayList<>();
    public static List<DownloadDataBean> musicDownloadList =new ArrayList<>();
}
