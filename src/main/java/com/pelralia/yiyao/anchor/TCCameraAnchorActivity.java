package com.pelralia.yiyao.anchor;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.pelralia.liteav.demo.lvb.liveroom.MLVBLiveRoom;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.adapter.KickuserListAdapter;

/**
 * The anchor's live screen: opens the anchor's room under "room_title" through the live room (MLVBLiveRoom), which
 * pushes the camera that the preview shows, and lists the room's viewers with their kick and mute buttons; "end" (or
 * leaving the screen) ends the show.
 */
public class TCCameraAnchorActivity extends AppCompatActivity {
    private MLVBLiveRoom liveRoom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_camera_anchor);
        TextView tvRoomTitle = findViewById(R.id.tv_room_title);
        tvRoomTitle.setText(getIntent().getStringExtra("room_title"));
        findViewById(R.id.btn_end).setOnClickListener(v -> finish());
        RecyclerView list = findViewById(R.id.rv_viewers);
        LiveRoomViewers viewers = new LiveRoomViewers(this, list);
        KickuserListAdapter adapter = new KickuserListAdapter(this, viewers.rows);
        adapter.setPkClickListener(viewers);
        list.setAdapter(adapter);
        liveRoom = MLVBLiveRoom.sharedInstance(this);
        liveRoom.createRoom(getIntent().getStringExtra("room_title"), findViewById(R.id.video_view), new MLVBLiveRoom.RoomCallback() {
            @Override
            public void onError(int errCode, String errInfo) {
                ToastUtils.showShort(errInfo);
                finish();
            }

            @Override
            public void onSuccess(JsonObject room) {
                tvRoomTitle.setText(room.get("title").getAsString());
                viewers.load(room.get("id").getAsString());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        liveRoom.exitRoom();
    }
}
