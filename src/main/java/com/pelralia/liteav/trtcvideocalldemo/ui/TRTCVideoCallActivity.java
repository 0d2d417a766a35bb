/*
 * Binds the shared call screen to video: the constructor passes the video caption and
 * TRTCCalling.TYPE_VIDEO_CALL, and startCallSomeone opens this screen for the given parties.
 */
package com.pelralia.liteav.trtcvideocalldemo.ui;

import android.content.Context;

import com.pelralia.liteav.BaseCallActivity;
import com.pelralia.liteav.login.UserModel;
import com.pelralia.yiyao.trtccalling.model.TRTCCalling;

import java.util.List;

/**
 * The video call screen.
 */
public class TRTCVideoCallActivity extends BaseCallActivity {

    public TRTCVideoCallActivity() {
        super("正在视频呼叫", TRTCCalling.TYPE_VIDEO_CALL);
    }

    public static void startCallSomeone(Context context, List<UserModel> models) {
        start(context, TRTCVideoCallActivity.class, models);
    }
}
