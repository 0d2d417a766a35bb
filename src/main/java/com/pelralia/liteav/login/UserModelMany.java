package com.pelralia.liteav.login;

/**
 * One member of a group call, as the web page sends it: {"id":..,"nickname":"..","avatar":".."}.
 */
public class UserModelMany {
    private String id;
    private String nickname;
    private String avatar;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
