/*
 * Binds the shared call screen to audio: the constructor passes the audio caption and
 * TRTCCalling.TYPE_AUDIO_CALL, and startCallSomeone opens this screen for the given parties.
 */
package com.pelralia.liteav.trtcaudiocalldemo.ui;

import android.content.Context;

import com.pelralia.liteav.BaseCallActivity;
import com.pelralia.liteav.login.UserModel;
import com.pelralia.yiyao.trtccalling.model.TRTCCalling;

import java.util.List;

/**
 * The audio call screen.
 */
public class TRTCAudioCallActivity extends BaseCallActivity {

    public TRTCAudioCallActivity() {
        super("正在语音呼叫", TRTCCalling.TYPE_AUDIO_CALL);
    }

    public static void startCallSomeone(Context context, List<UserModel> models) {
        start(context, TRTCAudioCallActivity.class, models);
    }
}
