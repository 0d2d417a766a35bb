/*
 * Gson target for the relation list. Fields absent from the JSON stay 0 or null, and status is the
 * only field that can change after parsing.
 */
package com.pelralia.yiyao.login.model;

import java.util.List;

/**
 * A page of consignment (cooperation) relations: data.rows[], each with its id, status and the inviter's nickname.
 */
public class GetConsignmentListModel {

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
        /**
         * Null, not empty, when the answer has no rows key.
         */
        private List<RowsBean> rows;

        public List<RowsBean> getRows() {
            return rows;
        }

        public static class RowsBean {
            private int id;
            private String status;
            private String nickname;

            public int getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public String getStatus() {
                return status;
            }

            /**
             * The only setter, so a row's status can be changed in memory without a new request.
             */
            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
