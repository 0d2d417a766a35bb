// Stands in for V2TIMFriendshipManager of the Tencent IM SDK (com.tencent.imsdk.v2): keeps the friend requests sent.
package com.tencent.imsdk.v2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class V2TIMFriendshipManager {

    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();

    final List<V2TIMFriendAddApplication> applications = new ArrayList<>();

    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        applications.add(application);
        Log.i(V2TIMManager.TAG, "addFriend " + application.userID + " from " + application.addSource);
        callback.onSuccess(new V2TIMFriendOperationResult(application.userID));
    }
}
