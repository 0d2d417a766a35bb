package com.pelralia.yiyao.main.model;

/**
 * Token check: data.expires_in is the seconds the token has left.
 */
public class CheckTokenModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long expires_in;

        public long getExpires_in() {
            return expires_in;
        }
    }
}
