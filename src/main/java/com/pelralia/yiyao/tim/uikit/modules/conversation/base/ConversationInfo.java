package com.pelralia.yiyao.tim.uikit.modules.conversation.base;

/**
 * One conversation of the list: the other party's IM id and its title.
 */
public class ConversationInfo {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
