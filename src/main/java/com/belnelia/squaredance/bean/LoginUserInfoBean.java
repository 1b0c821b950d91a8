package com.belnelia.squaredance.bean;

/**
 * Login response (api/NetworkMedical/Login); field names match the capitalised JSON keys.
 */
public class LoginUserInfoBean {

    /**
     * The capital D must match the JSON key; renaming the field breaks the parsing of the whole
     * answer.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public static class DataBean {
        private int ID;
        private String Token;
        private String AccountName;

        public int getID() {
            return ID;
        }

        public String getToken() {
            return Token;
        }

        public String getAccountName() {
            return AccountName;
        }
    }
}
