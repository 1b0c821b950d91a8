/*
 * Gson target for the version-check reply that UpdateManager.callBack parses. Each field name
 * matches its JSON key exactly, including the capital first letter, so renaming a field stops that
 * key from being read. Data says whether an update exists and gives the download address, the new
 * version id shown in the dialog and a list of keyword lines shown as update notes.
 */
package com.belnelia.squaredance.update;

import java.util.List;

public class UpdateBean {
    /**
     * ResultCode : 1
     * Data : {"IsUpdate":false,"UpAddress":"www.baidu.com?a=s","VersionId":"contant","UpdateMessageList":[{"Keyword":"key1"}]}
     */

    private int ResultCode;
    /**
     * Null when the reply has no Data key; callBack reads it inside a try, so that case is caught
     * and printed.
     */
    private DataEntity Data;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public DataEntity getData() {
        return Data;
    }

    public void setData(DataEntity Data) {
        this.Data = Data;
    }

    public static class DataEntity {
        /**
         * IsUpdate : false
         * UpAddress : www.baidu.com?a=s
         * VersionId : contant
         * UpdateMessageList : [{"Keyword":"key1"}]
         */

        private boolean IsUpdate;
        /**
         * Passed to UpdateService.downloadStart as the download address once the user accepts the
         * update.
         */
        private String UpAddress;
        /**
         * Shown in the notice dialog after the app name and a "V" prefix.
         */
        private String VersionId;
        /**
         * Can be null; callBack checks for null before appending it to the manager's list.
         */
        private List<UpdateMessageListEntity> UpdateMessageList;

        /**
         * Gson fills the field directly, so the name of this getter plays no part in parsing.
         */
        public boolean isIsUpdate() {
            return IsUpdate;
        }

        public void setIsUpdate(boolean IsUpdate) {
            this.IsUpdate = IsUpdate;
        }

        public String getUpAddress() {
            return UpAddress;
        }

        public void setUpAddress(String UpAddress) {
            this.UpAddress = UpAddress;
        }

        public String getVersionId() {
            return VersionId;
        }

        public void setVersionId(String VersionId) {
            this.VersionId = VersionId;
        }

        public List<UpdateMessageListEntity> getUpdateMessageList() {
            return UpdateMessageList;
        }

        public void setUpdateMessageList(List<UpdateMessageListEntity> UpdateMessageList) {
            this.UpdateMessageList = UpdateMessageList;
        }

        /**
         * Each entry becomes one line of the update notes, shown with a "--" prefix.
         */
        public static class UpdateMessageListEntity {
            /**
             * Keyword : key1
             */

            private String Keyword;

            public String getKeyword() {
                return Keyword;
            }

            public void setKeyword(String Keyword) {
                this.Keyword = Keyword;
            }
        }
    }
}
