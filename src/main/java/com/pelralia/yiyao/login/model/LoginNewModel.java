/*
 * Gson fills these fields by matching JSON keys to field names exactly, so the snake_case names
 * must stay as they are. TCUserMgr.saveSession copies every field of DataBean into preferences.
 */
package com.pelralia.yiyao.login.model;

/**
 * Answer of LOGIN_URL: the logged-in user with the token that later requests send.
 */
public class LoginNewModel {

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
         * Int fields stay 0 when their key is missing or null; saveSession stores most of them as
         * decimal strings.
         */
        private int id;
        private String username;
        private String nickname;
        private String mobile;
        private String avatar;
        /**
         * Later requests send this in the token header, after saveSession stores it as sp_token.
         */
        private String token;
        private int group_id;
        private int shop_id;
        private int agent_id;
        private int live_id;
        private int live_auth;
        private int upload_auth;
        /**
         * A string, unlike live_auth and upload_auth, and stored as one under sp_shopauth.
         */
        private String shop_auth;
        private String onlycode;
        /**
         * Kept as text, so parsing does not round amounts; it is also mirrored as money in the
         * second preference store.
         */
        private String virtualmoney;
        private int auth_status;
        private int checkstatus;
        private int commitInfoStatus;
        /**
         * Coordinates arrive and are stored as strings, without parsing.
         */
        private String lng;
        private String lat;
        private int organ_id;
        private int topshop_id;
        private int chat_role;
        /**
         * Must be present for saveSession to finish, since saveSession calls getShop().getType()
         * directly.
         */
        private ShopBean shop;

        public int getId() {
            return id;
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

        public int getGroup_id() {
            return group_id;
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

        public String getOnlycode() {
            return onlycode;
        }

        public String getVirtualmoney() {
            return virtualmoney;
        }

        public int getAuth_status() {
            return auth_status;
        }

        public int getCheckstatus() {
            return checkstatus;
        }

        public int getCommitInfoStatus() {
            return commitInfoStatus;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public int getOrgan_id() {
            return organ_id;
        }

        public int getTopshop_id() {
            return topshop_id;
        }

        public int getChat_role() {
            return chat_role;
        }

        public ShopBean getShop() {
            return shop;
        }

        /**
         * Only type is mapped; Gson ignores the other keys of the shop object.
         */
        public static class ShopBean {
            private int type;

            public int getType() {
                return type;
            }
        }
    }
}
