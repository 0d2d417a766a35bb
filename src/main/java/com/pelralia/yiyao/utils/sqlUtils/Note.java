package com.pelralia.yiyao.utils.sqlUtils;

/**
 * A saved user name, one row of the login screen's account list (LoginUserNameListAdapter).
 */
public class Note {

    private final String userName;

    public Note(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
