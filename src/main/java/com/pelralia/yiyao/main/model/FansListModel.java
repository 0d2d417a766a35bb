/*
 * Holds a user's fans as data.rows, where each RowsBean has the fan's user_id, an isFollow flag
 * and a nested UserBean with avatar and nickname. UserBean is a static nested class of the outer
 * model, which lets FocusListModel reuse it for the users it lists.
 */
package com.pelralia.yiyao.main.model;

import java.util.List;

/**
 * A user's fans: data.rows[] with the fan (user) and whether the viewer follows them (isFollow, 0 = no).
 */
public class FansListModel {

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
            private int user_id;
            private int isFollow;
            private UserBean user;

            public int getUser_id() {
                return user_id;
            }

            public int getIsFollow() {
                return isFollow;
            }

            /**
             * FollowListFragment.follow calls this through FansFragment after a request succeeds,
             * turning 0 into 1 or back, so the row redraws without a reload.
             */
            public void setIsFollow(int isFollow) {
                this.isFollow = isFollow;
            }

            public UserBean getUser() {
                return user;
            }
        }
    }

    public static class UserBean {
        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }
    }
}
