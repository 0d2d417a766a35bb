// Stand-in for hule's AppUpdate library (com.open.hule.library.entity.AppUpdate): what a new version offers.
package com.open.hule.library.entity;

/**
 * Keeps only the download url and the update text, while the library's builder takes further
 * settings.
 */
public class AppUpdate {
    private final String newVersionUrl;
    private final String updateInfo;

    private AppUpdate(Builder builder) {
        newVersionUrl = builder.newVersionUrl;
        updateInfo = builder.updateInfo;
    }

    public String getNewVersionUrl() {
        return newVersionUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public static class Builder {
        private String newVersionUrl;
        private String updateInfo;

        public Builder newVersionUrl(String newVersionUrl) {
            this.newVersionUrl = newVersionUrl;
            return this;
        }

        public Builder updateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
            return this;
        }

        public AppUpdate build() {
            return new AppUpdate(this);
        }
    }
}
