// Stands in for V2TIMManager of the Tencent IM SDK (com.tencent.imsdk.v2): no IM service runs here; it keeps what the app asks
// for (the logged-in user, its profile, the groups and friend requests) in memory, logs it and answers at once.
package com.tencent.imsdk.v2;

import android.util.Log;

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
