package com.pelralia.yiyao.trtccalling.model;

/**
 * Audio and video calls between IM users.
 */
public interface TRTCCalling {

    interface ActionCallBack {
        void onError(int code, String msg);

        void onSuccess();
    }

    void login(int sdkAppId, String userId, String userSig, ActionCallBack callback);
}
