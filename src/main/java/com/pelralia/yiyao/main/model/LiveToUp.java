package com.pelralia.yiyao.main.model;

/**
 * The answer to a pin/unpin request: code 1 = done.
 */
public class LiveToUp {

    private int code;

    public int getCode() {
        return code;
    }
}
