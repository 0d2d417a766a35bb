package com.pelralia.yiyao.login.model;

/**
 * Server answer {"code":1,"msg":"..."}; code 1 is success.
 */
public class BaseModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
