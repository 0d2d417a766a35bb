/*
 * Holds the users someone follows as data.rows, where each RowsBean has the followed user's
 * follow_id, an isFollow flag and a follower object that reuses FansListModel.UserBean for avatar
 * and nickname.
 */
package com.pelralia.yiyao.main.model;

import java.util.List;

/**
 * The users someone follows: data.rows[] with the followed user (follower) and isFollow (0 = not followed).
 */
public class FocusListModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int follow_id;
            private int isFollow;
            private FansListModel.UserBean follower;

            public int getFollow_id() {
                return follow_id;
            }

            public int getIsFollow() {
                return isFollow;
            }

            /**
             * FocusFragment sets this after a successful request, writing 1 after following and 0
             * after unfollowing.
             */
            public void setIsFollow(int isFollow) {
                this.isFollow = isFollow;
            }

            public FansListModel.UserBean getFollower() {
                return follower;
            }
        }
    }
}
