/*
 * Holds a response of a numeric code, a message, a time string and one DataDTO whose nineteen
 * fields are all strings, each with a getter and a setter. Values enter only through setters and
 * leave through getters with no checks, so every field is null until set. Several DataDTO fields
 * begin with a capital letter, which changes how their setters are written.
 */
package com.pelralia.yiyao.login.model;

public class GetAndroidJumpUrl {

    /**
     * Boxed, so null until set; unboxing a null code to int throws NullPointerException.
     */
    private Integer code;
    private String msg;
    private String time;
    /**
     * A single object rather than a list; null until setData, so getData().getBaseUrl() needs a
     * null check.
     */
    private DataDTO data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    /**
     * Static, so it can be built without a GetAndroidJumpUrl instance.
     */
    public static class DataDTO {

        /**
         * Capitalised fields such as BaseUrl differ from their setter parameters only in case, so
         * those setters assign them without this.
         */
        private String BaseUrl;
        private String Shop;
        private String MyUser;
        private String ZhiBoShop;
        private String GoodItem;
        private String LiveGoodItem;
        /**
         * liveshop and livecour are separate fields from LiveGoodItem and LiveCourItem; names that
         * differ by case or suffix do not share values.
         */
        private String liveshop;
        private String XiaoDian;
        private String LiveCourItem;
        private String shouyi;
        private String livecour;
        private String recharge;
        private String ppbRecharge;
        private String renzheng;
        private String privateChat;
        private String ComInfo;
        private String conversations;
        private String shopGoodsList;
        /**
         * mall_index keeps its underscore, so its accessors are getMall_index and setMall_index.
         */
        private String mall_index;

        public String getMall_index() {
            return mall_index;
        }

        public void setMall_index(String mall_index) {
            this.mall_index = mall_index;
        }

        public String getShopGoodsList() {
            return shopGoodsList;
        }

        public void setShopGoodsList(String shopGoodsList) {
            this.shopGoodsList = shopGoodsList;
        }

        public String getPrivateChat() {
            return privateChat;
        }

        public void setPrivateChat(String privateChat) {
            this.privateChat = privateChat;
        }

        public String getConversations() {
            return conversations;
        }

        public void setConversations(String conversations) {
            this.conversations = conversations;
        }

        public String getComInfo() {
            return ComInfo;
        }

        /**
         * The parameter comInfo and the field ComInfo differ in case, so the bare assignment
         * writes the field.
         */
        public void setComInfo(String comInfo) {
            ComInfo = comInfo;
        }

        public String getRenzheng() {
            return renzheng;
        }

        public void setRenzheng(String renzheng) {
            this.renzheng = renzheng;
        }

        public String getLivecour() {
            return livecour;
        }

        public void setLivecour(String livecour) {
            this.livecour = livecour;
        }

        public String getLiveshop() {
            return liveshop;
        }

        public void setLiveshop(String liveshop) {
            this.liveshop = liveshop;
        }

        public String getLiveCourItem() {
            return LiveCourItem;
        }

        /**
         * Same pattern as setComInfo: LiveCourItem is the field, liveCourItem the parameter.
         */
        public void setLiveCourItem(String liveCourItem) {
            LiveCourItem = liveCourItem;
        }

        public String getMyUser() {
            return MyUser;
        }

        public void setMyUser(String myUser) {
            MyUser = myUser;
        }


        public String getShop() {
            return Shop;
        }

        public void setShop(String shop) {
            Shop = shop;
        }

        public String getBaseUrl() {
            return BaseUrl;
        }

        /**
         * Stores the text as given, without trimming or validation.
         */
        public void setBaseUrl(String baseUrl) {
            BaseUrl = baseUrl;
        }

        public String getXiaoDian() {
            return XiaoDian;
        }

        public void setXiaoDian(String xiaoDian) {
            XiaoDian = xiaoDian;
        }

        public String getGoodItem() {
            return GoodItem;
        }

        public void setGoodItem(String goodItem) {
            GoodItem = goodItem;
        }

        public String getShouyi() {
            return shouyi;
        }

        public void setShouyi(String shouyi) {
            this.shouyi = shouyi;
        }

        public String getRecharge() {
            return recharge;
        }

        public void setRecharge(String recharge) {
            this.recharge = recharge;
        }

        public String getZhiBoShop() {
            return ZhiBoShop;
        }

        public void setZhiBoShop(String zhiBoShop) {
            ZhiBoShop = zhiBoShop;
        }

        public String getLiveGoodItem() {
            return LiveGoodItem;
        }

        public void setLiveGoodItem(String liveGoodItem) {
            LiveGoodItem = liveGoodItem;
        }

        public String getPpbRecharge() {
            return ppbRecharge;
        }

        /**
         * ppbRecharge and recharge are separate strings; setting one leaves the other unchanged.
         */
        public void setPpbRecharge(String ppbRecharge) {
            this.ppbRecharge = ppbRecharge;
        }
    }
}
