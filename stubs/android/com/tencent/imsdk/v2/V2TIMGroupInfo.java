// Stands in for V2TIMGroupInfo of the Tencent IM SDK (com.tencent.imsdk.v2): a group to create.
package com.tencent.imsdk.v2;

public class V2TIMGroupInfo {

    String groupName;
    String groupType;
    String introduction;

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
