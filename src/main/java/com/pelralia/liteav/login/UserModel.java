package com.pelralia.liteav.login;

import java.io.Serializable;

/**
 * One party of an audio or video call.
 */
public class UserModel implements Serializable {
    public String userId;
    public String userName;
    public String userAvatar;
    public String userSig;
}
