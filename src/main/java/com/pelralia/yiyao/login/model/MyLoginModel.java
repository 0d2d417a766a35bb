/*
 * Holds the answer of a role switch as plain data: an int code and msg, and in data the session of
 * the user in the new role. Neither class has setters or a constructor, so the private fields can
 * only be filled by reflection, as a JSON mapper does. For that reason each field name has to stay
 * the same as its key in the answer, snake_case included. Callers read values only through the
 * getters.
 */
package com.pelralia.yiyao.login.model;

/**
 * Answer of USERSWITCHROLE: the session of the user in the role switched to.
 */
public class MyLoginModel {

    private int code;
    private String msg;
    /**
     * Stays null unless the answer fills it, so a caller reading the session goes through a null
     * check first.
     */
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
        private int id;
        private int user_id;
        private String username;
        private String nickname;
        private String mobile;
        private String avatar;
        private String token;
        /**
         * A String here, while the outer code is an int; the two are separate fields that only
         * share a name.
         */
        private String code;
        private int score;
        private int group_id;
        private int merchant_id;
        private int company_id;
        private int shop_id;
        private int agent_id;
        private int live_id;
        private int live_auth;
        private int upload_auth;
        /**
         * shop_auth is a String though live_auth and upload_auth are ints, and both
         * binding_merchant fields are Strings though merchant_id is an int; each getter returns
         * its field's type as it stands.
         */
        private String shop_auth;
        private String binding_merchant_id;
        private String binding_merchant_ids;
        private String onlinestatus;
        /**
         * createtime and expiretime are long while expires_in is an int; the three are read as
         * given and nothing here converts between them.
         */
        private long createtime;
        private long expiretime;
        private int expires_in;

        public int getId() {
            return id;
        }

        public int getUser_id() {
            return user_id;
        }

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getToken() {
            return token;
        }

        public String getCode() {
            return code;
        }

        public int getScore() {
            return score;
        }

        public int getGroup_id() {
            return group_id;
        }

        public int getMerchant_id() {
            return merchant_id;
        }

        public int getCompany_id() {
            return company_id;
        }

        public int getShop_id() {
            return shop_id;
        }

        public int getAgent_id() {
            return agent_id;
        }

        public int getLive_id() {
            return live_id;
        }

        public int getLive_auth() {
            return live_auth;
        }

        public int getUpload_auth() {
            return upload_auth;
        }

        public String getShop_auth() {
            return shop_auth;
        }

        public String getBinding_merchant_id() {
            return binding_merchant_id;
        }

        public String getBinding_merchant_ids() {
            return binding_merchant_ids;
        }

        public String getOnlinestatus() {
            return onlinestatus;
        }

        public long getCreatetime() {
            return createtime;
        }

        public long getExpiretime() {
            return expiretime;
        }

        public int getExpires_in() {
            return expires_in;
        }
    }
}
