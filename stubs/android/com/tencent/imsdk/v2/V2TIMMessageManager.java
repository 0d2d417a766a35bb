// Stands in for V2TIMMessageManager of the Tencent IM SDK (com.tencent.imsdk.v2): keeps the one-to-one messages sent from this
// device, by the other party's user id, and answers their history newest first, as the SDK does.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMMessageManager {

    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    final Map<String, List<V2TIMMessage>> c2cMessages = new HashMap<>();

    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        List<V2TIMMessage> all = c2cMessages.computeIfAbsent(userID, id -> new ArrayList<>());
        List<V2TIMMessage> page = new ArrayList<>();
        for (int i = (lastMsg == null ? all.size() : all.indexOf(lastMsg)) - 1; i >= 0 && page.size() < count; i--) {
            page.add(all.get(i));
        }
        callback.onSuccess(page);
    }
}
