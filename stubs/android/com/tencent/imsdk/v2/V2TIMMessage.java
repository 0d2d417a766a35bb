// Stands in for V2TIMMessage of the Tencent IM SDK (com.tencent.imsdk.v2): a message's time.
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    long timestamp;

    public long getTimestamp() {
        return timestamp;
    }
}
