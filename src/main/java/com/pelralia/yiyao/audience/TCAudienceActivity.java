package com.pelralia.yiyao.audience;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.player.VideoView;
import com.pelralia.yiyao.R;

/**
 * A live room for its viewer: plays the room's stream (extra "play_url") and shows the room's
 * details that its caller sends.
 */
public class TCAudienceActivity extends AppCompatActivity {
    private static final String[] KEYS = {"room_title", "pusher_name", "pusher_id", "pusher_avatar", "member_count",
            "liveID", "programId", "liveDesc", "shopId", "storeId", "group_id", "play_type", "cover_pic",
            "activity_cycle", "activity_status", "consulting_status", "consulting_fee"};
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_audience);
        Bundle extras = getIntent().getExtras();
        StringBuilder info = new StringBuilder();
        for (String key : KEYS) {
            info.append(key).append(": ").append(extras.get(key)).append('\n');
        }
        ((TextView) findViewById(R.id.tv_room_info)).setText(info);
        videoView = findViewById(R.id.video_view);
        videoView.setUrl(extras.getString("play_url"));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
    }
}
