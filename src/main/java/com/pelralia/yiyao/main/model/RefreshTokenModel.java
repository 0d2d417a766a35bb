/*
 * Holds a token-refresh answer: the code plus data.token, the new token string, with getters only.
 */
package com.pelralia.yiyao.main.model;

/**
 * Token refresh: data.token is the new token.
 */
public class RefreshTokenModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
