/*
 * Holds a merchant's public-info answer as a code and a data object whose only field is the
 * nickname.
 */
package com.pelralia.yiyao.main.model;

/**
 * A merchant's public info: data.nickname.
 */
public class MerchantInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;

        public String getNickname() {
            return nickname;
        }
    }
}
