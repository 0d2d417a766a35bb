// Stands in for V2TIMCreateGroupMemberInfo of the Tencent IM SDK (com.tencent.imsdk.v2): a member of a group to create.
package com.tencent.imsdk.v2;

public class V2TIMCreateGroupMemberInfo {

    String userID;

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
