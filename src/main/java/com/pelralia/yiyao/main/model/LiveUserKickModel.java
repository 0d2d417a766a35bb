package com.pelralia.yiyao.main.model;

/**
 * The users of a live room: data.rows[].user.nickname.
 */
public class LiveUserKickModel {

    public static class DataDTO {
        public static class RowsDTO {
            private UserDTO user;

            public UserDTO getUser() {
                return user;
            }

            public static class UserDTO {
                private String nickname;

                public String getNickname() {
                    return nickname;
                }
            }
        }
    }
}
