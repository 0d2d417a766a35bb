/*
 * One process-wide settings object, reached through getConfigs. Its general part is a single
 * mutable holder that login code fills with setters and other code reads back.
 */
package com.pelralia.yiyao.tim.uikit.config;

/**
 * The chat kit's settings; the general part holds the logged-in user's signature, name and face.
 */
public class TUIKitConfigs {
    private static final TUIKitConfigs sConfigs = new TUIKitConfigs();
    /**
     * Final, so getGeneralConfig always returns the same object, and a change made through it is
     * seen by every reader.
     */
    private final GeneralConfig generalConfig = new GeneralConfig();

    public static TUIKitConfigs getConfigs() {
        return sConfigs;
    }

    public GeneralConfig getGeneralConfig() {
        return generalConfig;
    }

    public static class GeneralConfig {
        private String userSig;
        private String userNickname;
        private String userFaceUrl;

        public String getUserSig() {
            return userSig;
        }

        public void setUserSig(String userSig) {
            this.userSig = userSig;
        }

        public void setUserNickname(String userNickname) {
            this.userNickname = userNickname;
        }

        public void setUserFaceUrl(String userFaceUrl) {
            this.userFaceUrl = userFaceUrl;
        }
    }
}
