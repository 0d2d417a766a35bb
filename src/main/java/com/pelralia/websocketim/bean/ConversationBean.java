package com.pelralia.websocketim.bean;

import java.util.List;

/**
 * The socket's contact list answer: {"type":"get_contact","msg":[...]}.
 */
public class ConversationBean {
    private List<ConversationItemBean> msg;

    public List<ConversationItemBean> getMsg() {
        return msg;
    }
}
