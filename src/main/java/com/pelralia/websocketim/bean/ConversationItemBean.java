package com.pelralia.websocketim.bean;

/**
 * One contact of the socket's contact list: its name, last message and online state ("1"/"0").
 */
public class ConversationItemBean {
    private String name;
    private String msg;
    private String online;

    public String getName() {
        return name;
    }

    public String getMsg() {
        return msg;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }
}
