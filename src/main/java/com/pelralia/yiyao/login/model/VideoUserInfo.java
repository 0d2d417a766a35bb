/*
 * Holds an author's page header as plain data: code, and in data the counts, the follow state and
 * the shop and live parts. The fields have no setters, so they are filled by reflection from keys
 * of the same names. UserBean, ShopBean and LiveBean are nested objects of data, each with its own
 * few fields. Callers reach them in two steps, such as getData().getShop().getShopname().
 */
package com.pelralia.yiyao.login.model;

/**
 * An author's page header (VIDEOWORKAUTHORCENTER).
 */
public class VideoUserInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * user, shop and live are objects of their own and stay null when the answer leaves them out,
     * so a chained getter needs a null check at each step.
     */
    public static class DataBean {
        private UserBean user;
        private int countFans;
        private int countFollow;
        private int uid;
        private int countClick;
        private int consulting_status;
        /**
         * topStatus is a String while the other status and count fields are ints, so it is
         * compared as text.
         */
        private String topStatus;
        private int isFollow;
        /**
         * shop_id sits next to the shop object, so the id can be read even when shop carries only
         * its name.
         */
        private int shop_id;
        private ShopBean shop;
        private String shoptype;
        private int shop_goods_count;
        private int shop_course_count;
        private LiveBean live;

        public UserBean getUser() {
            return user;
        }

        public int getCountFans() {
            return countFans;
        }

        public int getCountFollow() {
            return countFollow;
        }

        public int getUid() {
            return uid;
        }

        public int getCountClick() {
            return countClick;
        }

        public int getConsulting_status() {
            return consulting_status;
        }

        public String getTopStatus() {
            return topStatus;
        }

        public int getIsFollow() {
            return isFollow;
        }

        public int getShop_id() {
            return shop_id;
        }

        public ShopBean getShop() {
            return shop;
        }

        public String getShoptype() {
            return shoptype;
        }

        public int getShop_goods_count() {
            return shop_goods_count;
        }

        public int getShop_course_count() {
            return shop_course_count;
        }

        public LiveBean getLive() {
            return live;
        }

        public static class UserBean {
            private String avatar;
            private String nickname;
            private String consulting_fee;
            private String service_phone;

            public String getAvatar() {
                return avatar;
            }

            public String getNickname() {
                return nickname;
            }

            public String getConsulting_fee() {
                return consulting_fee;
            }

            public String getService_phone() {
                return service_phone;
            }
        }

        public static class ShopBean {
            private String shopname;

            public String getShopname() {
                return shopname;
            }
        }

        public static class LiveBean {
            /**
             * A String, not a number, so a caller wanting a number parses it.
             */
            private String category_id;

            public String getCategory_id() {
                return category_id;
            }
        }
    }
}
