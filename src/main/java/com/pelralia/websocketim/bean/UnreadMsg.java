package com.pelralia.websocketim.bean;

/**
 * A request to the chat socket about a user's unread messages, sent as {"type":"..","uid":".."}.
 */
public class UnreadMsg {
    private final String type;
    private final String uid;

    public UnreadMsg(String type, String uid) {
        this.type = type;
        this.uid = uid;
    }
}
