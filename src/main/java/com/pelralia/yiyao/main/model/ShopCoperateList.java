package com.pelralia.yiyao.main.model;

import java.util.List;

/**
 * Shop cooperation rows: data.rows[] {nickname, avatar, status, createtime}.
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
            private String nickname;
            private String avatar;
            private String status;
            private long createtime;

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getStatus() {
                return status;
            }

            public long getCreatetime() {
                return createtime;
            }
        }
    }
}
