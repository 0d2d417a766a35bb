/*
 * Keeps one lazily made instance. login hands the IM login result to the caller's callback. call
 * sends an invitation and stores the id the signalling manager returns. hangup cancels every
 * stored id and empties the list. Outcomes of invite and cancel only reach the log.
 */
package com.pelralia.yiyao.trtccalling.model.impl;

import android.content.Context;
import android.util.Log;

import com.pelralia.yiyao.trtccalling.model.TRTCCalling;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The call service: one shared instance. Calls are signalled over IM, so login logs in to IM and a call is an IM
 * invitation ({"call_type": type}) that rings for TIME_OUT seconds unless it is cancelled.
 */
public class TRTCCallingImpl implements TRTCCalling {
    private static final String TAG = "TRTCCallingImpl";
    /**
     * Seconds the invitation rings before the IM side times it out.
     */
    private static final int TIME_OUT = 30;
    private static TRTCCallingImpl sInstance;
    /**
     * Ids of invitations sent since the last hangup; a second call adds to the list, so one hangup
     * cancels them all.
     */
    private final List<String> mInviteIds = new ArrayList<>();
    /**
     * Shared by invite and cancel: success is ignored, and an error is logged as code and
     * description.
     */
    private final V2TIMCallback mLogCallback = new V2TIMCallback() {
        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(int code, String desc) {
            Log.e(TAG, code + " " + desc);
        }
    };

    /**
     * Synchronized so that two threads cannot each make an instance.
     */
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

    @Override
    public void call(String userId, int type) {
        // Type 2 gives the data {"call_type":2}.
        mInviteIds.add(V2TIMManager.getSignalingManager().invite(userId, "{\"call_type\":" + type + "}", TIME_OUT, mLogCallback));
    }

    @Override
    public void hangup() {
        for (String inviteId : mInviteIds) {
            V2TIMManager.getSignalingManager().cancel(inviteId, null, mLogCallback);
        }
        mInviteIds.clear();
    }
}
