/*
 * Holds a hot-keyword response: a result code, a message of any type, page and record counts, and
 * a list of DataEntity entries. Each entry carries one keyword string. Getters and setters read
 * and write the fields directly with no checks, so an unset list stays null.
 */
package com.belnelia.squaredance.modular.search.bean;

import java.util.List;

public class HotKeywordsBean {

    private Object ResultMessage;
    private int ResultCode;
    private int PagesCount;
    private int RecordsCount;

    private List<DataEntity> Data;

    public Object getResultMessage() {
        return ResultMessage;
    }

    public void setResultMessage(Object ResultMessage) {
        this.ResultMessage = ResultMessage;
    }

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public int getPagesCount() {
        return PagesCount;
    }

    public void setPagesCount(int PagesCount) {
        this.PagesCount = PagesCount;
    }

    public int getRecordsCount() {
        return RecordsCount;
    }

    public void setRecordsCount(int RecordsCount) {
        this.RecordsCount = RecordsCount;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    /**
     * Static, so it can be created without an outer HotKeywordsBean instance.
     */
    public static class DataEntity {
        private String Keyword;

        public String getKeyword() {
            return Keyword;
        }

        public void setKeyword(String Keyword) {
            this.Keyword = Keyword;
        }
    }
}
