/*
 * Holds one saved account as a plain mutable bean: each private field has a getter and setter that
 * read or write it directly, with no checks or copies, so an unset id or isEncrypt reads 0 and
 * every unset string reads null.
 */
package com.pelralia.yiyao.utils.sqlUtils;

/**
 * A saved account (one row of AutoLoginDao). Gson sends these fields to the page as they are.
 */
public class AutoLoginModel {

    private long id;
    private String nickName;
    /**
     * Kept as an int, not a boolean; nothing here limits it to particular values.
     */
    private int isEncrypt;
    private String account;
    private String token;
    private String pwd;
    private String headimg;
    /**
     * Both times stay strings exactly as set; nothing here parses or orders them.
     */
    private String createTime;
    private String updateTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
