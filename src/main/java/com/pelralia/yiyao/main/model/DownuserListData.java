/*
 * Holds down-line users to choose from as data.rows, where each RowsBean has a uid, nickname,
 * child-user count, avatar and a select flag. The flag is declared transient, which keeps it out
 * of default serialization, so it stays on the client and starts false on every parsed row.
 */
package com.pelralia.yiyao.main.model;

import java.util.List;

/**
 * Down-line users to pick from: data.rows[]; select is only kept on the client.
 */
public class DownuserListData {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int uid;
            private String nickname;
            private int sonUserCount;
            private String avatar;
            /**
             * A picker marks rows through isSelect and setSelect, and the mark lasts only as long
             * as this object.
             */
            private transient boolean select;

            public int getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public int getSonUserCount() {
                return sonUserCount;
            }

            public String getAvatar() {
                return avatar;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
