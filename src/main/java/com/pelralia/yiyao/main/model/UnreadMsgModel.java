package com.pelralia.yiyao.main.model;

/**
 * The unread-message note pushed by the socket: {"msg":"..."}.
 */
public class UnreadMsgModel {

    private String msg;

    public String getMsg() {
        return msg;
    }
}
