package com.pelralia.yiyao.main.model;

import java.util.List;

/**
 * The users of a live room: data.rows[].user.nickname.
 */
public class LiveUserKickModel {

    private int code;
    private DataDTO data;

    public int getCode() {
        return code;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<RowsDTO> rows;

        public List<RowsDTO> getRows() {
            return rows;
        }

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
