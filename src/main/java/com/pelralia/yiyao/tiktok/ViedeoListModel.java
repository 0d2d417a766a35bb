/*
 * Maps the video-list reply, with code, msg and data.rows. Gson reads the whole reply in
 * TikTok2Fragment, and fastjson reads the rows alone in TikTokUserListActivity.
 */
package com.pelralia.yiyao.tiktok;

import java.util.List;

/**
 * A page of short videos: data.rows[]. Rows keep public fields, because fastjson writes them into
 * an Intent extra and reads them back.
 */
public class ViedeoListModel {

    /**
     * TikTok2Fragment treats 1 as success; any other code gives an empty feed.
     */
    private int code;
    /**
     * Shown as the feed's empty-view text.
     */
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

        /**
         * Each field maps to the key of the same name; TiktokBean.from turns a row into a page.
         */
        public static class RowsBean {
            public int id;
            public int user_id;
            public String title;
            public String image;
            public String video;
            public int clicklike;
            public int comment;
            /**
             * TiktokBean.from copies this into both isLike and likeCount.
             */
            public int islike;
            /**
             * topweigh is the only row field with a setter, and TiktokBean does not carry it.
             */
            public int topweigh;
            /**
             * Becomes the page's focusStatus as a string.
             */
            public int isFollow;
            public String consulting_status;
            public String consulting_fee;
            public String shop_id;
            public String store_id;
            public int shop_goods_count;
            public int shop_course_count;
            public String shoptype;
            public String category_id;
            /**
             * Must be present, because TiktokBean.from reads its nickname and avatar.
             */
            public UserBean user;

            public int getId() {
                return id;
            }

            public int getUser_id() {
                return user_id;
            }

            public String getImage() {
                return image;
            }

            public int getClicklike() {
                return clicklike;
            }

            public int getTopweigh() {
                return topweigh;
            }

            public void setTopweigh(int topweigh) {
                this.topweigh = topweigh;
            }
        }

        public static class UserBean {
            public String nickname;
            public String avatar;
        }
    }
}
