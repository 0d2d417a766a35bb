// Stands in for V2TIMManager of the Tencent IM SDK (com.tencent.imsdk.v2): no IM service runs here; it keeps what the app asks
// for (the logged-in user, its profile, the groups, friend requests, messages and call invitations) in memory, logs it and
// answers at once.
package com.tencent.imsdk.v2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class V2TIMManager {

    public static final String GROUP_TYPE_MEETING = "Meeting";

    static final String TAG = "V2TIMManager";

    private static final V2TIMManager INSTANCE = new V2TIMManager();

    String loginUser;
    V2TIMUserFullInfo selfInfo;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return V2TIMGroupManager.INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }

    public static V2TIMSignalingManager getSignalingManager() {
        return V2TIMSignalingManager.INSTANCE;
    }

    public String sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        List<V2TIMMessage> messages = V2TIMMessageManager.INSTANCE.c2cMessages.computeIfAbsent(userID, id -> new ArrayList<>());
        V2TIMMessage message = new V2TIMMessage(userID + "-" + messages.size(), text);
        messages.add(message);
        Log.i(TAG, "sendC2CTextMessage " + loginUser + " -> " + userID + ": " + text);
        callback.onSuccess(message);
        return message.msgID;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        loginUser = userID;
        Log.i(TAG, "login " + userID);
        callback.onSuccess();
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        selfInfo = info;
        Log.i(TAG, "setSelfInfo " + loginUser + ": " + info.nickname + ", " + info.faceUrl);
        callback.onSuccess();
    }
}
