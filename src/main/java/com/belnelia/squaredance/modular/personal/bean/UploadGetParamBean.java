/*
 * Holds the parameters of a block-based upload: the file size, block size, total and incomplete
 * block counts, a progress value, a token, a url and the position of one block in the nested
 * IncompleteBean. Members are plain fields with accessors; nothing here computes a block count or
 * checks that the counts, progress and offsets agree.
 */
package com.belnelia.squaredance.modular.personal.bean;

public class UploadGetParamBean {

    /** 视频文件总长度 */
    private long FileSize;
    /** 分片尺寸(字节) */
    private int BlockSize;
    /** 总分片数 */
    private int TotalBlocks;
    /** 未完成分片数 */
    private int IncompleteBlocks;
    /** 处理进度 */
    private double Progress;
    /** 凭证 */
    private String Token;
    /** 待上传分片的位置信息 */
    private IncompleteBean incomplete;

    /**
     * FileSize is a long while BlockSize is an int, so a file may exceed 2,147,483,647 bytes but a
     * single block cannot.
     */
    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long FileSize) {
        this.FileSize = FileSize;
    }

    public int getBlockSize() {
        return BlockSize;
    }

    public void setBlockSize(int BlockSize) {
        this.BlockSize = BlockSize;
    }

    public int getTotalBlocks() {
        return TotalBlocks;
    }

    public void setTotalBlocks(int TotalBlocks) {
        this.TotalBlocks = TotalBlocks;
    }

    public int getIncompleteBlocks() {
        return IncompleteBlocks;
    }

    public void setIncompleteBlocks(int IncompleteBlocks) {
        this.IncompleteBlocks = IncompleteBlocks;
    }

    public double getProgress() {
        return Progress;
    }

    public void setProgress(double Progress) {
        this.Progress = Progress;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public IncompleteBean getIncomplete() {
        return incomplete;
    }

    /**
     * Stores a single IncompleteBean, so this object carries one block position at a time rather
     * than a list.
     */
    public void setIncomplete(IncompleteBean incomplete) {
        this.incomplete = incomplete;
    }

    /**
     * Lowercase like incomplete, unlike the capitalized fields above, so a mapper binding by field
     * name expects the key url.
     */
    private String url;
    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public static class IncompleteBean {

        private int blockIndex;
        private long start;
        private long end;

        public int getBlockIndex() {
            return blockIndex;
        }

        public void setBlockIndex(int blockIndex) {
            this.blockIndex = blockIndex;
        }

        public long getStart() {
            return start;
        }

        public void setStart(long start) {
            this.start = start;
        }

        public long getEnd() {
            return end;
        }

        public void setEnd(long end) {
            this.end = end;
        }
    }
}
