/*
 * Keeps the viewer list of one live room and makes it the live room's listener. rows is shared
 * with the kick adapter. load() refills it from the server, and the kick and mute requests reuse
 * the liveId that the last load() stored. Room events call load() again or close the activity.
 */
package com.pelralia.yiyao.anchor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.pelralia.liteav.demo.lvb.liveroom.IMLVBLiveRoomListener;
import com.pelralia.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.pelralia.liteav.demo.lvb.liveroom.roomutil.commondef.AudienceInfo;
import com.pelralia.yiyao.adapter.KickuserListAdapter;
import com.pelralia.yiyao.adapter.KickuserListWatchAdapter;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.common.utils.TCUtils;
import com.pelralia.yiyao.login.model.BaseModel;
import com.pelralia.yiyao.main.model.LiveUserKickModel;
import com.pelralia.yiyao.utils.SuccessCallback;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The viewers of the live room that a screen shows (the anchor's or a viewer's), as the server lists them, and the
 * kick lists' listener: kick sends the row's viewer out, the other button mutes or unmutes it. As the live room's
 * listener it reloads them when someone enters or leaves, and closes the screen when the room ends or its viewer finds itself kicked out; a session ended
 * elsewhere shows the kick-out notice.
 */
public class LiveRoomViewers implements IMLVBLiveRoomListener, KickuserListAdapter.OnPkClickListener,
        KickuserListWatchAdapter.OnPkClickListener {
    /**
     * The adapter is built on this same list, so clearing and refilling it in place, then
     * notifying, updates the screen without a new adapter.
     */
    public final List<LiveUserKickModel.DataDTO.RowsDTO> rows = new ArrayList<>();
    private final Activity activity;
    private final RecyclerView list;
    /**
     * Set only by load(). Until the first load, post() sends a null liveId.
     */
    private String liveId;

    public LiveRoomViewers(Activity activity, RecyclerView list) {
        this.activity = activity;
        this.list = list;
        list.setLayoutManager(new LinearLayoutManager(activity));
        // The live room is a shared instance, so this replaces any earlier listener and the most
        // recently built LiveRoomViewers gets all events.
        MLVBLiveRoom.sharedInstance(activity).setListener(this);
    }

    public void load(String liveId) {
        this.liveId = liveId;
        // Always asks for page 1 with size 100, so a room with more viewers lists only the first
        // 100.
        post(HttpUtils.LIVE_VIEWERS, null).addParams("page", "1").addParams("size", "100").build().execute(new SuccessCallback() {
            @Override
            protected void onSuccess(String response) {
                rows.clear();
                rows.addAll(new Gson().fromJson(response, LiveUserKickModel.class).getData().getRows());
                list.getAdapter().notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onKickClicked(BaseViewHolder helper, View view) {
        // The adapter position indexes rows directly, because the adapter shows exactly this list.
        LiveUserKickModel.DataDTO.RowsDTO row = rows.get(helper.getAdapterPosition());
        post(HttpUtils.LIVE_KICK, row).build().execute(new SuccessCallback() {
            @Override
            protected void onSuccess(String response) {
                ToastUtils.showShort(new Gson().fromJson(response, BaseModel.class).getMsg());
                // Removes by object, not by position, because the list may have been reloaded and
                // shifted while the request ran.
                rows.remove(row);
                list.getAdapter().notifyDataSetChanged();
            }
        });
    }

    /** Mutes the row's viewer, or unmutes one that is muted. */
    @Override
    public void onWordClicked(BaseViewHolder helper, View view) {
        post(HttpUtils.LIVE_MUTE, rows.get(helper.getAdapterPosition())).build().execute(new SuccessCallback() {
            @Override
            protected void onSuccess(String response) {
                ToastUtils.showShort(new Gson().fromJson(response, BaseModel.class).getMsg());
            }
        });
    }

    /**
     * Every request carries the stored token header and the current liveId. A null row means the
     * request is a list request and sends no userId.
     */
    private PostFormBuilder post(String url, LiveUserKickModel.DataDTO.RowsDTO row) {
        PostFormBuilder post = OkHttpUtils.post().url(url)
                .addHeader("token", SPStaticUtils.getString("sp_token"))
                .addParams("liveId", liveId);
        return row == null ? post : post.addParams("userId", "" + row.getUser_id());
    }

    @Override
    public void onError(int errorCode, String errorMsg, Bundle extraInfo) {
        // Only a forced offline reacts; every other error code is ignored.
        if (errorCode == MLVBLiveRoom.ERROR_FORCE_OFFLINE) {
            TCUtils.showKickOut(activity);
        }
    }

    @Override
    public void onRoomDestroy(String roomID) {
        ToastUtils.showShort("直播已结束");
        activity.finish();
    }

    @Override
    public void onAudienceEnter(AudienceInfo audienceInfo) {
        // Every entry refetches the whole list rather than adding one row.
        load(liveId);
    }

    @Override
    public void onAudienceExit(AudienceInfo audienceInfo) {
        // When the leaving user's id is the logged-in user's stored id, this screen's own user was
        // removed, so it closes instead of reloading.
        if (audienceInfo.userID.equals(SPStaticUtils.getString("sp_userId"))) {
            ToastUtils.showShort("您已被踢出直播间");
            activity.finish();
        } else {
            load(liveId);
        }
    }
}
