package com.pelralia.yiyao.login.model;

/**
 * Answer of the version check: data holds the newest version, its notes, the APK path (relative to
 * BASE_URL) and enforce (0 optional, otherwise forced).
 */
public class UpdateModel {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String newversion;
        private String content;
        private String downloadurl;
        private int enforce;

        public String getNewversion() {
            return newversion;
        }

        public String getContent() {
            return content;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public int getEnforce() {
            return enforce;
        }
    }
}
