/*
 * Plays a recorded live show from the play_url extra and captions it with the pusher_name and
 * member_count extras; the player is released when the screen is destroyed.
 */
package com.pelralia.yiyao.playback;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.player.VideoView;
import com.pelralia.yiyao.R;

/**
 * The replay of a live show: plays "play_url" and shows the anchor and the viewer count.
 */
public class TCPlaybackActivity extends AppCompatActivity {
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_playback);
        ((TextView) findViewById(R.id.tv_room_info)).setText(getIntent().getStringExtra("pusher_name")
                + "  观看 " + getIntent().getStringExtra("member_count"));
        videoView = findViewById(R.id.video_view);
        // The url is set before start, so playback begins as soon as the screen is created.
        videoView.setUrl(getIntent().getStringExtra("play_url"));
        videoView.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player along with the screen so playback does not outlive it.
        videoView.release();
    }
}
