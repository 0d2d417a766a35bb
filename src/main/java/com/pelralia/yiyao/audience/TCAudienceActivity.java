/*
 * Plays a live room for a viewer. rooms() supplies one Bundle per room and startAt() the first
 * index, and subclasses override both. show() reads a room Bundle and fills the header. It leaves
 * any previous room, enters the new one, and then loads its viewers. A broadcast hides the red
 * packet button, and onDestroy leaves the room and resets MyConstants.LiveId.
 */
package com.pelralia.yiyao.audience;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.dueeeke.videoplayer.player.VideoView;
import com.google.gson.JsonObject;
import com.pelralia.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.adapter.KickuserListWatchAdapter;
import com.pelralia.yiyao.anchor.LiveRoomViewers;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.tencentx5.MyJavascriptInterface;
import com.pelralia.yiyao.utils.MyConstants;

import java.util.Collections;
import java.util.List;

/**
 * A live room for its viewer: the room's title, anchor and member count, its stream played through the live room
 * (MLVBLiveRoom), its viewers with their kick and mute buttons, and its red packet while it has one. The room is the
 * one that the extras describe; the pager holds the rooms to swipe through (here only this one). Closing it returns
 * RESULT_OK, on which the home lists reload.
 */
public class TCAudienceActivity extends AppCompatActivity {
    /** The other extras, shown under the anchor as label: value. */
    private static final String[][] DETAILS = {{"liveDesc", "简介"}, {"liveID", "直播间"}, {"programId", "节目"},
            {"pusher_id", "主播ID"}, {"group_id", "群"}, {"shopId", "店铺"}, {"storeId", "门店"}, {"play_type", "回放"},
            {"activity_status", "活动"}, {"activity_cycle", "活动周期"}, {"consulting_status", "咨询"},
            {"consulting_fee", "咨询费"}};
    /**
     * The shared live room instance. show() and onDestroy() both call exitRoom on it.
     */
    private MLVBLiveRoom liveRoom;
    private LiveRoomViewers viewers;
    private VideoView videoView;
    private TextView tvRedbao;
    /**
     * Hides the red packet button only when the broadcast carries close_redbao=true; other
     * broadcasts on the action do nothing.
     */
    private final BroadcastReceiver redbaoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getBooleanExtra("close_redbao", false)) {
                tvRedbao.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_audience);
        videoView = findViewById(R.id.video_view);
        tvRedbao = findViewById(R.id.tv_redbao);
        // A tap on the red packet goes through the same bridge call that a web page would use.
        tvRedbao.setOnClickListener(v -> new MyJavascriptInterface(this).redbigclick());
        // RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from inside this app.
        ContextCompat.registerReceiver(this, redbaoReceiver, new IntentFilter("com.kekebo.close.redbao_coming"),
                ContextCompat.RECEIVER_NOT_EXPORTED);
        RecyclerView list = findViewById(R.id.rv_viewers);
        viewers = new LiveRoomViewers(this, list);
        KickuserListWatchAdapter adapter = new KickuserListWatchAdapter(this, viewers.rows);
        adapter.setPkClickListener(viewers);
        list.setAdapter(adapter);
        liveRoom = MLVBLiveRoom.sharedInstance(this);
        // Set before anything can fail, so every way of closing, error finishes included, returns
        // RESULT_OK.
        setResult(RESULT_OK);

        List<Bundle> rooms = rooms();
        ViewPager pager = findViewById(R.id.vp_rooms);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return rooms.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its cover ImageView itself, so the view and the object
                // are the same instance.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView cover = new ImageView(container.getContext());
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(cover).load(rooms.get(position).getString("cover_pic")).into(cover);
                container.addView(cover);
                return cover;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Jumps to the start page before the listener is added, so onPageSelected does not fire
        // for it and the first room is shown explicitly below.
        pager.setCurrentItem(startAt(), false);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                show(rooms.get(position));
            }
        });
        // startAt() must be a valid index into rooms, or get throws. For example, "pos" 3 with two
        // rooms fails.
        show(rooms.get(startAt()));
    }

    /** The rooms to swipe through, each described by the extras that start this screen. */
    protected List<Bundle> rooms() {
        return Collections.singletonList(getIntent().getExtras());
    }

    protected int startAt() {
        return 0;
    }

    private void show(Bundle room) {
        String liveId = room.getString("liveID");
        String avatar = room.getString("pusher_avatar");
        ((TextView) findViewById(R.id.tv_room_title)).setText(room.getString("room_title"));
        ((TextView) findViewById(R.id.tv_anchor)).setText(room.getString("pusher_name"));
        TextView tvMemberCount = findViewById(R.id.tv_member_count);
        tvMemberCount.setText("观看 " + room.getString("member_count"));
        // Paths that do not start with "http" are taken as relative and prefixed with BASE_URL.
        // For example, "/a.png" becomes BASE_URL + "/a.png".
        Glide.with(this).load(avatar.startsWith("http") ? avatar : HttpUtils.BASE_URL + avatar)
                .placeholder(R.drawable.shop_headdef).into((ImageView) findViewById(R.id.iv_avatar));
        StringBuilder details = new StringBuilder();
        for (String[] detail : DETAILS) {
            // Extras that are absent are skipped. Bundle.get accepts values of any type, and each
            // value's toString is shown. The final trim drops the trailing two spaces.
            if (room.get(detail[0]) != null) {
                details.append(detail[1]).append(": ").append(room.get(detail[0])).append("  ");
            }
        }
        ((TextView) findViewById(R.id.tv_room_info)).setText(details.toString().trim());
        // Clears the previous room's state first: the red packet button is hidden, the old stream
        // is left, and LiveId stays "0" until the new room is entered.
        tvRedbao.setVisibility(View.GONE);
        liveRoom.exitRoom();
        MyConstants.LiveId = "0";
        liveRoom.enterRoom(liveId, room.getString("play_url"), videoView, new MLVBLiveRoom.RoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                ToastUtils.showShort(errInfo);
                finish();
            }

            @Override
            public void onSuccess(JsonObject state) {
                // The live person count from the room replaces the count that the extras gave.
                tvMemberCount.setText("观看 " + state.get("personnum").getAsString());
                MyConstants.LiveId = liveId;
                // The button is shown only when the room state has a redbao field. Its value is
                // stored in MyConstants.isRedbaoHave.
                if (state.has("redbao")) {
                    MyConstants.isRedbaoHave = state.get("redbao").getAsInt();
                    tvRedbao.setVisibility(View.VISIBLE);
                }
                // Viewers are loaded only after entry succeeds, so the list and the kick requests
                // use the room just entered.
                viewers.load(liveId);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(redbaoReceiver);
        liveRoom.exitRoom();
        MyConstants.LiveId = "0";
    }
}
