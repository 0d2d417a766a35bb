/*
 * One instance, created eagerly and shared across the process, holds the IM user id, signature,
 * name and avatar, each set through its own setter.
 */
package com.pelralia.websocketim.activity;

/**
 * The IM identity of the logged-in user.
 */
public class UserInfo {
    private static final UserInfo sInstance = new UserInfo();
    private String userId;
    private String userSig;
    private String name;
    private String avatar;

    public static UserInfo getInstance() {
        return sInstance;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
