package com.pelralia.yiyao.anchor;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.yiyao.R;

/**
 * The anchor's live screen: shows the room's title (extra "room_title"); "end" closes the room.
 */
public class TCCameraAnchorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tc_camera_anchor);
        ((TextView) findViewById(R.id.tv_room_title)).setText(getIntent().getStringExtra("room_title"));
        findViewById(R.id.btn_end).setOnClickListener(v -> finish());
    }
}
