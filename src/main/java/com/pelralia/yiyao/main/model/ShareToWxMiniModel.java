/*
 * Read-only holder for a mini-program share sent by the page. It has the same six fields as
 * MiniProgramData but only getters, so its values come from parsing the page's JSON.
 */
package com.pelralia.yiyao.main.model;

/**
 * A mini-program share sent by the page ("descrintion" is the page's key).
 */
public class ShareToWxMiniModel {

    private String descrintion;
    private String path;
    private String thumbData;
    private String userName;
    private String title;
    private String webpageUrl;

    public String getDescrintion() {
        return descrintion;
    }

    public String getPath() {
        return path;
    }

    public String getThumbData() {
        return thumbData;
    }

    public String getUserName() {
        return userName;
    }

    public String getTitle() {
        return title;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }
}
