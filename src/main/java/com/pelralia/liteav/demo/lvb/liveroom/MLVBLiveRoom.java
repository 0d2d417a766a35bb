package com.pelralia.liteav.demo.lvb.liveroom;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.SPStaticUtils;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelralia.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The live room: one shared instance, in one room at a time. The rooms and their audiences are kept by the app's
 * server; the video is pushed and pulled by the player (VideoView). While in a room it asks the server for the audience
 * every POLL_MS and tells the listener who entered or left and when the room has ended.
 */
public class MLVBLiveRoom {
    /** The server no longer knows the session: the account was logged in elsewhere or logged out. */
    public static final int ERROR_FORCE_OFFLINE = -7;
    private static final long POLL_MS = 5000;

    public interface RoomCallback {
        void onError(int errCode, String errInfo);

        void onSuccess(JsonObject room);
    }

    private static MLVBLiveRoom sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPoll = this::pollAudiences;
    /** The audience at the last poll, by user id; null until the first poll of the room. */
    private Map<String, AudienceInfo> mAudiences;
    private IMLVBLiveRoomListener mListener;
    private String mRoomID;
    private boolean mAnchor;
    private VideoView mVideoView;

    public static synchronized MLVBLiveRoom sharedInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MLVBLiveRoom();
        }
        return sInstance;
    }

    public void setListener(IMLVBLiveRoomListener listener) {
        mListener = listener;
    }

    /** The anchor opens its room under the title and pushes its camera, which the preview shows. */
    public void createRoom(String roomInfo, VideoView preview, RoomCallback callback) {
        request(HttpUtils.LIVE_ROOM_STATE, new RoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                callback.onError(errCode, errInfo);
            }

            @Override
            public void onSuccess(JsonObject room) {
                join(room.get("id").getAsString(), true, preview, room.get("pushUrl").getAsString());
                callback.onSuccess(room);
            }
        }, "state", "1", "title", roomInfo);
    }

    /** A viewer enters the room and plays its stream in the view. */
    public void enterRoom(String roomID, String playUrl, VideoView view, RoomCallback callback) {
        request(HttpUtils.LIVE_ENTER, new RoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                callback.onError(errCode, errInfo);
            }

            @Override
            public void onSuccess(JsonObject room) {
                join(roomID, false, view, playUrl);
                callback.onSuccess(room);
            }
        }, "liveId", roomID);
    }

    /** Leaves the room (the anchor ends it) and stops the video. */
    public void exitRoom() {
        if (mRoomID == null) {
            return;
        }
        mHandler.removeCallbacks(mPoll);
        mVideoView.release();
        if (mAnchor) {
            request(HttpUtils.LIVE_ROOM_STATE, null, "state", "0");
        } else {
            request(HttpUtils.LIVE_EXIT, null, "liveId", mRoomID);
        }
        mRoomID = null;
    }

    private void join(String roomID, boolean anchor, VideoView view, String url) {
        exitRoom();
        mRoomID = roomID;
        mAnchor = anchor;
        mAudiences = null;
        mVideoView = view;
        view.setUrl(url);
        view.start();
        pollAudiences();
    }

    private void pollAudiences() {
        String roomID = mRoomID;
        request(HttpUtils.LIVE_VIEWERS, new RoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                if (!roomID.equals(mRoomID)) {
                    return;
                }
                if (errCode == 0) {
                    exitRoom();
                    mListener.onRoomDestroy(roomID);
                } else {
                    mHandler.postDelayed(mPoll, POLL_MS);
                }
            }

            @Override
            public void onSuccess(JsonObject page) {
                if (!roomID.equals(mRoomID)) {
                    return;
                }
                Map<String, AudienceInfo> now = new LinkedHashMap<>();
                for (JsonElement e : page.getAsJsonArray("rows")) {
                    JsonObject row = e.getAsJsonObject();
                    AudienceInfo info = new AudienceInfo();
                    info.userID = row.get("user_id").getAsString();
                    info.userName = row.getAsJsonObject("user").get("nickname").getAsString();
                    info.userAvatar = row.getAsJsonObject("user").get("avatar").getAsString();
                    now.put(info.userID, info);
                }
                Map<String, AudienceInfo> before = mAudiences;
                mAudiences = now;
                if (before != null) {
                    for (AudienceInfo info : before.values()) {
                        if (!now.containsKey(info.userID)) mListener.onAudienceExit(info);
                    }
                    for (AudienceInfo info : now.values()) {
                        if (!before.containsKey(info.userID)) mListener.onAudienceEnter(info);
                    }
                }
                if (roomID.equals(mRoomID)) {
                    mHandler.postDelayed(mPoll, POLL_MS);
                }
            }
        }, "liveId", roomID, "page", "1", "size", "100");
    }

    /**
     * Posts the form (name, value, ...) with the session's token. The callback (none when nobody waits for the answer)
     * hears of the answer's data (code 1) or its code and msg, or -1 when the server can't be reached; an unknown
     * session goes to the listener as ERROR_FORCE_OFFLINE.
     */
    private void request(String url, RoomCallback callback, String... form) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        Request request = new Request.Builder().url(url).header("token", SPStaticUtils.getString("sp_token"))
                .post(body.build()).build();
        OkHttpUtils.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(-1, "连接超时", null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int status = response.code();
                String text = response.body().string();
                response.close();
                if (status == 401) {
                    answer(ERROR_FORCE_OFFLINE, "您的账号已在其他设备登录", null);
                    return;
                }
                JsonObject json = JsonParser.parseString(text).getAsJsonObject();
                JsonElement data = json.get("data");
                answer(json.get("code").getAsInt(), json.get("msg").getAsString(), data != null && data.isJsonObject() ? data.getAsJsonObject() : null);
            }

            private void answer(int code, String msg, JsonObject data) {
                mHandler.post(() -> {
                    if (callback == null) {
                        return;
                    }
                    if (code == ERROR_FORCE_OFFLINE) {
                        mListener.onError(code, msg, new Bundle());
                    } else if (code == 1) {
                        callback.onSuccess(data);
                    } else {
                        callback.onError(code, msg);
                    }
                });
            }
        });
    }
}
