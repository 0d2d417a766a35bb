/*
 * Holds the users of a live room as data.rows, where each row has a long user_id and a nested user
 * object whose only field is the nickname.
 */
package com.pelralia.yiyao.main.model;

import java.util.List;

/**
 * The users of a live room: data.rows[].user_id and user.nickname.
 */
public class LiveUserKickModel {
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<RowsDTO> rows;

        public List<RowsDTO> getRows() {
            return rows;
        }

        public static class RowsDTO {
            /**
             * Declared long, unlike the int ids in the other models, so ids beyond the int range
             * still fit.
             */
            private long user_id;
            private UserDTO user;

            public long getUser_id() {
                return user_id;
            }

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
