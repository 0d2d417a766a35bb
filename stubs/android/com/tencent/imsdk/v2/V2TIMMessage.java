// Stands in for V2TIMMessage of the Tencent IM SDK (com.tencent.imsdk.v2): a one-to-one text message that this device sent, and
// its time.
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    final String msgID;
    final V2TIMTextElem textElem;
    long timestamp;

    V2TIMMessage(String msgID, String text) {
        this.msgID = msgID;
        this.textElem = new V2TIMTextElem(text);
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /** Only the messages that this device sends are kept here. */
    public boolean isSelf() {
        return true;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }
}
