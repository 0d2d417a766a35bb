package com.pelralia.yiyao.main.model;

/**
 * Sent to the chat page as JSON; the field names are what the page reads.
 */
public class H5chatModel {

    private String send_id;
    private String shop_id;
    private String nickname;
    private String chat_id;
    private String store_id;

    public void setSend_id(String send_id) {
        this.send_id = send_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }
}
