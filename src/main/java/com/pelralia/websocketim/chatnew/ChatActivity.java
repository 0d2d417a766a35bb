package com.pelralia.websocketim.chatnew;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelralia.yiyao.R;
import com.pelralia.yiyao.tim.uikit.modules.chat.base.ChatInfo;

/**
 * The IM chat with one user: shows whom the chat is with (extra "chatInfo").
 */
public class ChatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_new);
        ChatInfo chatInfo = (ChatInfo) getIntent().getSerializableExtra("chatInfo");
        ((TextView) findViewById(R.id.tv_chat_name)).setText(chatInfo.getChatName());
        ((TextView) findViewById(R.id.tv_chat_id)).setText(chatInfo.getId() + " (" + chatInfo.getType() + ")");
    }
}
