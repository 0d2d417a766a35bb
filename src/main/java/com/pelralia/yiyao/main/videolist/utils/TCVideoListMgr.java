/*
 * Fetches the program list once per call and turns the matching rooms into TCVideoInfo entries for
 * a Listener. fetchLiveList and fetchVodList both go through fetch, which posts one request for
 * page 1 of up to 100 programs. fetch then filters either by type "1" or by playback_status 1. One
 * shared instance is created on the first getInstance call, and it keeps no state between fetches.
 */
package com.pelralia.yiyao.main.videolist.utils;

import android.content.Context;

import com.blankj.utilcode.util.SPStaticUtils;
import com.google.gson.Gson;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.login.model.AgentListNew;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

/**
 * Fetches the rooms that are live now (fetchLiveList) or that have a playback (fetchVodList).
 */
public class TCVideoListMgr {

    public interface Listener {
        void onVideoList(int errCode, ArrayList<TCVideoInfo> result, boolean isEnd);
    }

    private static TCVideoListMgr sInstance;

    public static TCVideoListMgr getInstance() {
        if (sInstance == null) {
            sInstance = new TCVideoListMgr();
        }
        return sInstance;
    }

    public void fetchLiveList(Context context, Listener listener) {
        fetch(false, listener);
    }

    public void fetchVodList(Listener listener) {
        fetch(true, listener);
    }

    /**
     * Lists the programs and keeps the live ones (type "1"), or with vod the ones with a playback.
     * errCode is 0 on success and -1 when the request failed.
     */
    private void fetch(boolean vod, Listener listener) {
        OkHttpUtils.post().url(HttpUtils.GETPROGRAMLIST)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("keywords", "")
                .addParams("category", "")
                .addParams("page", "1")
                .addParams("size", "100")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request reports -1 with an empty list and isEnd true, so the listener
                // always receives a list.
                listener.onVideoList(-1, new ArrayList<>(), true);
            }

            @Override
            public void onResponse(String response, int id) {
                AgentListNew model = new Gson().fromJson(response, AgentListNew.class);
                ArrayList<TCVideoInfo> result = new ArrayList<>();
                if (model.getCode() == 1) {
                    for (AgentListNew.DataDTO room : model.getData()) {
                        // With vod, a room passes when its playback_status is 1; otherwise it
                        // passes when its type equals "1", whatever its playback state.
                        if (vod ? room.getPlayback_status() == 1 : room.getType().equals("1")) {
                            TCVideoInfo info = new TCVideoInfo();
                            // The user id gets a "user" prefix, so user_id 42 becomes "user42".
                            info.userId = "user" + room.getUser_id();
                            info.liveId = "" + room.getId();
                            info.title = room.getTitle();
                            info.nickname = room.getUser().getNickname();
                            info.avatar = room.getUser().getAvatar();
                            // The image path is appended to BASE_URL, so it has to be relative to
                            // that address.
                            info.frontCover = HttpUtils.BASE_URL + room.getImage();
                            info.playUrl = room.getTelecamera().getPlayUrl();
                            info.viewerCount = room.getPersonnum();
                            info.hasPlayback = room.getPlayback_status() == 1;
                            result.add(info);
                        }
                    }
                }
                // Code 1 maps to errCode 0, and any other code passes through unchanged with an
                // empty list. isEnd is always true because only one page is fetched.
                listener.onVideoList(model.getCode() == 1 ? 0 : model.getCode(), result, true);
            }
        });
    }
}
