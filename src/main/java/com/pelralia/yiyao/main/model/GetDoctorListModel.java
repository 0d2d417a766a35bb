/*
 * Holds the doctors a user may cooperate with as data.rows. Each RowsBean carries a uid, a street,
 * a consignment_status and a nested UserBean with the doctor's avatar, image, nickname, creation
 * time, ratio, detail and bio. Only the status has a setter, so a row's state can change in place
 * after parsing while every other value stays as sent.
 */
package com.pelralia.yiyao.main.model;

import java.util.List;

/**
 * Doctors to cooperate with: data.rows[] with the consignment state (0 none, 1 applied, 2 cooperating, 3 stopped).
 */
public class GetDoctorListModel {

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
            private int uid;
            private String street;
            /**
             * 0 means none, 1 applied, 2 cooperating and 3 stopped; nothing here checks that a
             * value stays within that range.
             */
            private int consignment_status;
            private UserBean user;

            public int getUid() {
                return uid;
            }

            public String getStreet() {
                return street;
            }

            public int getConsignment_status() {
                return consignment_status;
            }

            public void setConsignment_status(int consignment_status) {
                this.consignment_status = consignment_status;
            }

            public UserBean getUser() {
                return user;
            }

            public static class UserBean {
                private String avatar;
                private String image;
                private String nickname;
                /**
                 * A long timestamp kept as sent, with no unit converted here.
                 */
                private long createtime;
                /**
                 * Kept as the sent string, so a caller that needs a number from it must parse it.
                 */
                private String ratio;
                private String detail;
                private String bio;

                public String getAvatar() {
                    return avatar;
                }

                public String getImage() {
                    return image;
                }

                public String getNickname() {
                    return nickname;
                }

                public long getCreatetime() {
                    return createtime;
                }

                public String getRatio() {
                    return ratio;
                }

                public String getDetail() {
                    return detail;
                }

                public String getBio() {
                    return bio;
                }
            }
        }
    }
}
