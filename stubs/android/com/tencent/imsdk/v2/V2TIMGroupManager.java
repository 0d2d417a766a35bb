// Stands in for V2TIMGroupManager of the Tencent IM SDK (com.tencent.imsdk.v2): keeps the groups created, with their members.
package com.tencent.imsdk.v2;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {

    static final V2TIMGroupManager INSTANCE = new V2TIMGroupManager();

    final Map<String, List<V2TIMCreateGroupMemberInfo>> groups = new LinkedHashMap<>();

    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList, V2TIMValueCallback<String> callback) {
        // The id is made here from the count of groups so far (group1 first), where the IM service
        // assigns its own.
        String groupID = "group" + (groups.size() + 1);
        groups.put(groupID, memberList);
        StringBuilder members = new StringBuilder();
        for (V2TIMCreateGroupMemberInfo member : memberList) {
            members.append(' ').append(member.userID);
        }
        Log.i(V2TIMManager.TAG, "createGroup " + groupID + " " + info.groupType + " \"" + info.groupName + "\" members:" + members);
        callback.onSuccess(groupID);
    }
}
