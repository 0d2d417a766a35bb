package com.pelralia.yiyao.main.model;

/**
 * The answer to a distribution request; only its message is shown.
 */
public class DistributionRequest {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
