package com.pelralia.yiyao.login.model;

/**
 * Server answer {"code":1,"msg":"...","data":...}; data is whatever the endpoint sends (e.g. the
 * splash picture path).
 */
public class BaseModleTwo {

    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
