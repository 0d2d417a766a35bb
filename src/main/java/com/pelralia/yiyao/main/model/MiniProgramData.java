/*
 * Mutable holder for a WeChat mini-program share with a description, path, thumbnail data, user
 * name, title and web page URL, each with a getter and setter. It mirrors ShareToWxMiniModel field
 * for field, so one can be filled from the other by copying values across.
 */
package com.pelralia.yiyao.main.model;

/**
 * A WeChat mini-program share: built by the app or parsed from the page ("descrintion" is the page's key).
 */
public class MiniProgramData {

    /**
     * Spelled as the page's key; renaming it would stop values under that key from being read or
     * written.
     */
    private String descrintion;
    private String path;
    private String thumbData;
    private String userName;
    private String title;
    private String webpageUrl;

    public String getDescrintion() {
        return descrintion;
    }

    public void setDescrintion(String descrintion) {
        this.descrintion = descrintion;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumbData() {
        return thumbData;
    }

    public void setThumbData(String thumbData) {
        this.thumbData = thumbData;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWebpageUrl() {
        return webpageUrl;
    }

    public void setWebpageUrl(String webpageUrl) {
        this.webpageUrl = webpageUrl;
    }
}
