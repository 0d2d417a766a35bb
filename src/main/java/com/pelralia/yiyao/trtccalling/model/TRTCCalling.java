package com.pelralia.yiyao.trtccalling.model;

/**
 * Audio and video calls between IM users.
 */
public interface TRTCCalling {
    int TYPE_AUDIO_CALL = 1;
    int TYPE_VIDEO_CALL = 2;

    interface ActionCallBack {
        void onError(int code, String msg);

        void onSuccess();
    }

    void login(int sdkAppId, String userId, String userSig, ActionCallBack callback);

    /** Rings the user for a call of the type (TYPE_AUDIO_CALL or TYPE_VIDEO_CALL). */
    void call(String userId, int type);

    /** Ends the call: stops ringing everyone still rung. */
    void hangup();
}
