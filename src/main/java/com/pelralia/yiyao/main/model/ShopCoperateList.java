/*
 * Holds the shop's cooperations as data.rows along with code and msg. Each RowsBean stands for one
 * distribution list and carries its id, the partner's nickname and avatar, a creation time and two
 * counts. Every member is read-only.
 */
package com.pelralia.yiyao.main.model;

import java.util.List;

/**
 * The shop's cooperations: data.rows[] {id (the distribution list), nickname, avatar, createtime, down_num,
 * visible_num (how many of the down-line may see the shop)}.
 */
public class ShopCoperateList {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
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
            /**
             * Identifies the distribution list itself, not a user.
             */
            private int id;
            private String nickname;
            private String avatar;
            private long createtime;
            /**
             * The size of the list's down-line, as sent.
             */
            private int down_num;
            /**
             * Kept separate from down_num; the class neither relates the two nor checks one
             * against the other.
             */
            private int visible_num;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getDown_num() {
                return down_num;
            }

            public int getVisible_num() {
                return visible_num;
            }

            public long getCreatetime() {
                return createtime;
            }
        }
    }
}
