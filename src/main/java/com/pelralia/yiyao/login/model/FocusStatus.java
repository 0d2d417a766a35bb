package com.pelralia.yiyao.login.model;

/**
 * Server answer {"code":1,"msg":"..."}; code 1 is success.
 */
public class FocusStatus {

    private int code;

    public int getCode() {
        return code;
    }
}
