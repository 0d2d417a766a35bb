package com.pelralia.yiyao.tim.uikit.modules.chat.base;

import java.io.Serializable;

/**
 * Whom a chat is with: the conversation type (1 = one user), the IM id and the name shown.
 */
public class ChatInfo implements Serializable {
    private int type;
    private String id;
    private String chatName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
