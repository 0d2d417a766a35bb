/*
 * Holds the down-line users of a distribution as data.rows, where each RowsDTO has an id,
 * nickname, username, avatar and a checked flag. Only checked has a setter, so code holding the
 * parsed list can change a row's flag in place without parsing the answer again.
 */
package com.pelralia.yiyao.main.model;

import java.util.List;

/**
 * Down-line users of a distribution: data.rows[] with checked 1 when the user may see it.
 */
public class DisDownlistModel {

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
            private int id;
            private String nickname;
            private String username;
            private String avatar;
            /**
             * A value of 1 means the user may see the distribution and other values mean they may
             * not; setChecked changes only this object.
             */
            private int checked;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getUsername() {
                return username;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getChecked() {
                return checked;
            }

            public void setChecked(int checked) {
                this.checked = checked;
            }
        }
    }
}
