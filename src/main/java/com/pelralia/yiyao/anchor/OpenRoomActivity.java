/*
 * Collects a room title and hands it to the camera screen as "room_title".
 */
package com.pelralia.yiyao.anchor;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.yiyao.R;

/**
 * Opens a live room: the anchor names the room and starts the camera (TCCameraAnchorActivity).
 */
public class OpenRoomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_room);
        EditText etRoomTitle = findViewById(R.id.et_room_title);
        findViewById(R.id.btn_open).setOnClickListener(v -> {
            Intent intent = new Intent(this, TCCameraAnchorActivity.class);
            intent.putExtra("room_title", etRoomTitle.getText().toString());
            startActivity(intent);
            // Closing here means going back from the camera screen skips this form.
            finish();
        });
    }
}
