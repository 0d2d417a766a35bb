package com.pelralia.liteav.demo.lvb.liveroom;

import android.content.Context;

/**
 * The live room: one shared instance that holds the listener the room reports to.
 */
public class MLVBLiveRoom {
    private static MLVBLiveRoom sInstance;
    private IMLVBLiveRoomListener mListener;

    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MLVBLiveRoom();
        }
        return sInstance;
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        mListener = listener;
    }
}
