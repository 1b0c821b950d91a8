package com.belnelia.squaredance.dao;

import org.litepal.crud.DataSupport;

/**
 * 上传队列里的一个视频（LitePal 表），保存分块上传的进度以便暂停后继续。
 * uploadStatus：0 等待，1 上传中，2 暂停，3 已取得文件地址
 */
public class UploadTable extends DataSupport {

    /**
     * LitePal fills this with the row id once the row is saved; it stays 0 before that.
     */
    private long id;
    private String accountId;
    private String photoUrl;
    private String courseTitle;
    private String courseDes;
    private String courseCategoryName;
    private int courseCategoryCode;
    private String path;
    private String vedioName;
    private long size;
    private long duration;
    private String modifyTime;
    private String imgUrl;
    private String month;
    private int uploadStatus;
    private boolean clickAble;
    /**
     * 当前分块的起始字节
     */
    private long uploadIndex;
    /**
     * Kept in the row, so the token survives a restart of the app along with the upload progress.
     */
    private String token;
    /**
     * Block sizes and counts are int, while size and the byte indexes are long.
     */
    private int blockSize;
    private int totalBlockSize;
    private int currentBlockIndex;
    /**
     * 当前分块的结束字节
     */
    private long endIndex;
    private String fileUrl;

    /**
     * 行 id；UploadListAdapter.setAllClickAble(int) 按 int 使用
     */
    public int getId() {
        // Narrowed to int, so a row id above Integer.MAX_VALUE would wrap to a negative value.
        return (int) id;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public void setCourseDes(String courseDes) {
        this.courseDes = courseDes;
    }

    public void setCourseCategoryName(String courseCategoryName) {
        this.courseCategoryName = courseCategoryName;
    }

    public void setCourseCategoryCode(int courseCategoryCode) {
        this.courseCategoryCode = courseCategoryCode;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVedioName() {
        return vedioName;
    }

    public void setVedioName(String vedioName) {
        this.vedioName = vedioName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public int getUploadStatus() {
        return uploadStatus;
    }

    public void setUploadStatus(int uploadStatus) {
        this.uploadStatus = uploadStatus;
    }

    public boolean isClickAble() {
        return clickAble;
    }

    public void setClickAble(boolean clickAble) {
        this.clickAble = clickAble;
    }

    public long getUploadIndex() {
        return uploadIndex;
    }

    public void setUploadIndex(long uploadIndex) {
        this.uploadIndex = uploadIndex;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getBlockSize() {
        return blockSize;
    }

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public int getTotalBlockSize() {
        return totalBlockSize;
    }

    public void setTotalBlockSize(int totalBlockSize) {
        this.totalBlockSize = totalBlockSize;
    }

    public int getCurrentBlockIndex() {
        return currentBlockIndex;
    }

    public void setCurrentBlockIndex(int currentBlockIndex) {
        this.currentBlockIndex = currentBlockIndex;
    }

    public void setEndIndex(long endIndex) {
        this.endIndex = endIndex;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }
}
