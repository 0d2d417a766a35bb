package com.pelralia.socketlib.model;

/**
 * A request to the chat socket on behalf of a user, sent as {"type":"..","uid":".."}.
 */
public class LoginDataModel {
    private final String type;
    private final String uid;

    public LoginDataModel(String type, String uid) {
        this.type = type;
        this.uid = uid;
    }
}
