/*
 * Read-only holder of an answer's code and message, with no nested data.
 */
package com.pelralia.yiyao.main.model;

/**
 * A plain answer: {"code":1,"msg":"..."}.
 */
public class SetDownModel {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
