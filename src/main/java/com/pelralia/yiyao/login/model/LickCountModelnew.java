/*
 * Gson target whose likeNum stays 0 when the answer has no data.likeNum; a missing data object
 * leaves getData returning null.
 */
package com.pelralia.yiyao.login.model;

/**
 * Answer of a like or unlike: {"code":1,"msg":"...","data":{"likeNum":12}}.
 */
public class LickCountModelnew {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int likeNum;

        public int getLikeNum() {
            return likeNum;
        }
    }
}
