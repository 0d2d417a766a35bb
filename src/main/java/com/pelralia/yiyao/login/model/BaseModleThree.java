/*
 * Gson target for the red-packet balance answer; money stays the server's text, such as "1.00", so
 * parsing does no rounding.
 */
package com.pelralia.yiyao.login.model;

/**
 * Answer of the live red-packet balance: {"code":1,"msg":"...","data":{"money":"1.00"}}.
 */
public class BaseModleThree {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
