package com.pelralia.websocketim.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.tim.uikit.modules.chat.base.ChatInfo;

/**
 * The chat with an app user (extras toUserId, toUserName, toUserAvatar, phone; fromUserAvater for the one who
 * writes): the IM chat with "user" + toUserId, as its callers log in, under the partner's avatar and phone.
 * The writer is the user logged in to IM (fromUserId names the same user).
 */
public class ChatActivity extends com.pelralia.websocketim.chatnew.ChatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_chat_info)).setText(intent.getStringExtra("phone"));
        showAvatar(R.id.iv_avatar, intent.getStringExtra("toUserAvatar"));
        showAvatar(R.id.iv_my_avatar, intent.getStringExtra("fromUserAvater"));
    }

    @Override
    protected ChatInfo getChatInfo() {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setType(1);
        chatInfo.setId("user" + getIntent().getStringExtra("toUserId"));
        chatInfo.setChatName(getIntent().getStringExtra("toUserName"));
        return chatInfo;
    }

    private void showAvatar(int id, String url) {
        ImageView avatar = findViewById(id);
        avatar.setVisibility(View.VISIBLE);
        Glide.with(this).load(url).placeholder(R.drawable.shop_headdef).into(avatar);
    }
}
