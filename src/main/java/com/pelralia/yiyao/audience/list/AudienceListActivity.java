package com.pelralia.yiyao.audience.list;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.player.VideoView;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.main.videolist.utils.TCVideoInfo;

import java.util.ArrayList;

/**
 * Live rooms one after another: plays the room at "pos" of "datalist"; "next" moves on to the
 * following room.
 */
public class AudienceListActivity extends AppCompatActivity {
    private ArrayList<TCVideoInfo> list;
    private int pos;
    private VideoView videoView;
    private TextView tvInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audience_list);
        list = (ArrayList<TCVideoInfo>) getIntent().getSerializableExtra("datalist");
        pos = getIntent().getIntExtra("pos", 0);
        videoView = findViewById(R.id.video_view);
        tvInfo = findViewById(R.id.tv_room_info);
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            pos = (pos + 1) % list.size();
            play();
        });
        play();
    }

    private void play() {
        TCVideoInfo info = list.get(pos);
        videoView.release();
        videoView.setUrl(info.playUrl);
        videoView.start();
        tvInfo.setText((pos + 1) + "/" + list.size() + "  " + info.nickname + "\n" + info.title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.release();
    }
}
