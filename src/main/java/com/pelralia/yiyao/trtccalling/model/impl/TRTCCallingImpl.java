package com.pelralia.yiyao.trtccalling.model.impl;

import android.content.Context;

import com.pelralia.yiyao.trtccalling.model.TRTCCalling;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

/**
 * The call service: one shared instance; calls are signalled over IM, so login logs in to IM.
 */
public class TRTCCallingImpl implements TRTCCalling {
    private static TRTCCallingImpl sInstance;

    public static synchronized TRTCCalling sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TRTCCallingImpl();
        }
        return sInstance;
    }

    @Override
    public void login(int sdkAppId, String userId, String userSig, ActionCallBack callback) {
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }
}
