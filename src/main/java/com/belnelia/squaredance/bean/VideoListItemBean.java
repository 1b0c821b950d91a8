/*
 * Pairs a date string with the VideoInfo entries listed under it; both are stored and returned as
 * the same references, without copying.
 */
package com.belnelia.squaredance.bean;

import java.util.ArrayList;

public class VideoListItemBean {
	private String date;
	private ArrayList<VideoInfo> videoInfos;

	public void setDate(String date) {
		this.date = date;
	}

	public String getDate() {
		return date;
	}

	public void setVideoInfos(ArrayList<VideoInfo> videoInfos) {
		this.videoInfos = videoInfos;
	}

	public ArrayList<VideoInfo> getVideoInfos() {
		return videoInfos;
	}
}
