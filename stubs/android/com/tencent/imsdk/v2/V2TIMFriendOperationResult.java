// Stands in for V2TIMFriendOperationResult of the Tencent IM SDK (com.tencent.imsdk.v2): the outcome of a friend request.
package com.tencent.imsdk.v2;

public class V2TIMFriendOperationResult {

    final String userID;

    V2TIMFriendOperationResult(String userID) {
        this.userID = userID;
    }
}
