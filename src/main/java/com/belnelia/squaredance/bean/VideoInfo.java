/*
 * Describes one video file by name, path, duration, size, thumbnail and image URL, plus a
 * modification time from which setModifyTime derives a yyyy-MM month string.
 */
package com.belnelia.squaredance.bean;

import android.graphics.Bitmap;

import com.belnelia.base.util.CommonUtils;

import java.io.Serializable;

/**
 * Serializable; the thumbnail Bitmap is not, so it is transient and left behind.
 */
public class VideoInfo implements Serializable {
	String  vedioName,filePath,modifyTime,month,imgUrl;
	/**
	 * duration and size are stored as given; no unit is enforced here.
	 */
	long duration,size;
	transient Bitmap thumImage;

	public void setVedioName(String vedioName) {
		this.vedioName = vedioName;
	}

	public String getVedioName() {
		return vedioName;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDuration() {
		return duration;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getSize() {
		return size;
	}

	public void setThumImage(Bitmap thumImage) {
		this.thumImage = thumImage;
	}

	public Bitmap getThumImage() {
		return thumImage;
	}

	/**
	 * Writes modifyTime before parsing, so a value that is not a whole number is kept as text but
	 * throws NumberFormatException and leaves month unchanged; "1500" becomes 1500000
	 * milliseconds.
	 */
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
		// modifyTime is in seconds; append "000" to get milliseconds
		setMonth(CommonUtils.mm2time(Long.parseLong(modifyTime+"000"),"yyyy-MM"));
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public String getMonth() {
		return month;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
