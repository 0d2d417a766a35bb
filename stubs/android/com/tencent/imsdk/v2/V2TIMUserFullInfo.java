// Stands in for V2TIMUserFullInfo of the Tencent IM SDK (com.tencent.imsdk.v2): the profile fields the app sets.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {

    String nickname;
    String faceUrl;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }
}
