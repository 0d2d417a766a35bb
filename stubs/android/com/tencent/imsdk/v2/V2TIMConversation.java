// Stands in for V2TIMConversation of the Tencent IM SDK (com.tencent.imsdk.v2): a conversation as the list shows it.
package com.tencent.imsdk.v2;

public class V2TIMConversation {

    public static final int V2TIM_C2C = 1;

    String conversationID;
    String userID;
    String showName;
    String faceUrl;
    V2TIMMessage lastMessage;

    public String getConversationID() {
        return conversationID;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }

    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return showName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
