package com.pelralia.websocketim.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.socketlib.rxwebsocket.RxWebsocket;
import com.pelralia.websocketim.ChatApplication;
import com.pelralia.yiyao.R;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The socket chat with one user: shows the two parties and the messages; "send" sends
 * {"type":"chatsend","from_uid","to_uid","content"} over the chat socket; messages that the
 * message list receives come as broadcast type 9 with their JSON.
 */
public class ChatActivity extends AppCompatActivity {
    private static final String BROADCAST_ACTION = "com.kekebo.websocketim.MY_BROADCAST";
    private RxWebsocket mWebSocket;
    private TextView tvMessages;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("type", 0) == 9) {
                tvMessages.append(intent.getStringExtra("json") + "\n");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        Intent intent = getIntent();
        String fromUserId = intent.getStringExtra("fromUserId");
        String toUserId = intent.getStringExtra("toUserId");
        ((TextView) findViewById(R.id.tv_to_user)).setText(intent.getStringExtra("toUserName") + " (" + toUserId + ")"
                + "\n" + intent.getStringExtra("phone") + "\n" + intent.getStringExtra("toUserAvatar"));
        ((TextView) findViewById(R.id.tv_from_user)).setText(fromUserId + "\n" + intent.getStringExtra("fromUserAvater"));
        tvMessages = findViewById(R.id.tv_messages);
        tvMessages.setText(intent.hasExtra("lastmsg") ? intent.getStringExtra("lastmsg") + "\n" : "");
        registerReceiver(receiver, new IntentFilter(BROADCAST_ACTION), BROADCAST_ACTION, null);

        mWebSocket = new ChatApplication().getSocket();
        mWebSocket.connect().subscribe(open -> { }, this::logError);
        EditText etMessage = findViewById(R.id.et_message);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String content = etMessage.getText().toString();
            Map<String, String> message = new HashMap<>();
            message.put("type", "chatsend");
            message.put("from_uid", fromUserId);
            message.put("to_uid", toUserId);
            message.put("content", content);
            mWebSocket.send(message)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(queued -> {
                        tvMessages.append(content + "\n");
                        etMessage.setText("");
                    }, this::logError);
        });
    }

    private void logError(Throwable error) {
        Log.e("ChatActivity", String.valueOf(error.getMessage()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
        mWebSocket.disconnect();
    }
}
