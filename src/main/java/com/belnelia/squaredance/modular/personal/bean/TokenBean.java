package com.belnelia.squaredance.modular.personal.bean;

/**
 * 大文件上传服务器发给一次上传的 token（GET bigfile/?filesize=...），JSON 为 {"Token":"..."}
 */
public class TokenBean {

    /**
     * There is no setter; the value comes only from the parsed response.
     */
    private String Token;

    public String getToken() {
        return Token;
    }
}
