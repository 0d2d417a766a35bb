/*
 * Plays the "url" extra in a VideoView added to the player container, starting at "seekTime"
 * seconds. Unless "ispay" is true, a delayed task pauses the video at the "time" second and shows
 * 试看结束. The back key returns the reached second as a String extra. onDestroy cancels the pending
 * pause and releases the player.
 */
package com.pelralia.yiyao.main;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.player.VideoView;
import com.pelralia.yiyao.R;

/**
 * Plays "url" full screen from "seekTime" seconds. Unpaid ("ispay" false) stops after "time"
 * seconds. The back key leaves it and returns the reached second as String "seekTime".
 */
public class VieoPlayActivity extends AppCompatActivity {

    private VideoView mVideoView;
    private TextView tvTip;
    private final Runnable mStopFree = new Runnable() {
        @Override
        public void run() {
            mVideoView.pause();
            tvTip.setText("试看结束");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vieo_play);
        int time = getIntent().getIntExtra("time", 0);
        int seekTime = getIntent().getIntExtra("seekTime", 0);
        tvTip = findViewById(R.id.tv_tip);
        mVideoView = new VideoView(this);
        ((FrameLayout) findViewById(R.id.player_container)).addView(mVideoView);
        mVideoView.setUrl(getIntent().getStringExtra("url"));
        mVideoView.start();
        // seekTo takes milliseconds, so seconds are multiplied by 1000 in long.
        mVideoView.seekTo(seekTime * 1000L);
        if (!getIntent().getBooleanExtra("ispay", false)) {
            tvTip.setText("试看" + time + "秒");
            // The delay is the free time left after the start point: time 30 and seekTime 10 give
            // 20000 ms. With seekTime 40 the result is clamped to 0, so the pause runs at once.
            tvTip.postDelayed(mStopFree, Math.max(time - seekTime, 0) * 1000L);
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Milliseconds are divided down to whole seconds, so 12345 gives "12". The result goes
        // back as a String, though seekTime is read here as an int.
        data.putExtra("seekTime", "" + mVideoView.getCurrentPosition() / 1000);
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pause that is still pending, so it cannot run on a released player.
        tvTip.removeCallbacks(mStopFree);
        mVideoView.release();
    }
}
