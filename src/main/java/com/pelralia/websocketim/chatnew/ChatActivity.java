/*
 * Shows a one-to-one IM chat. It takes the partner from the "chatInfo" extra and lists up to 100
 * earlier messages under the partner's name. The send button passes the typed text to the IM SDK
 * and appends each confirmed message to the same text view through show().
 */
package com.pelralia.websocketim.chatnew;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.util.List;

/**
 * The IM chat with one user (extra "chatInfo"): the partner's name, the messages with them, oldest first, and a box
 * whose text is sent to them through IM.
 */
public class ChatActivity extends AppCompatActivity {
    private TextView tvMessages;
    private String chatName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        ChatInfo chatInfo = getChatInfo();
        chatName = chatInfo.getChatName();
        ((TextView) findViewById(R.id.tv_chat_name)).setText(chatName);
        tvMessages = findViewById(R.id.tv_messages);
        // Asks IM for at most 100 messages with this user, passing null as the message to page
        // from. Older messages are never loaded.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), 100, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        // IM gives the newest first.
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            show(messages.get(i));
                        }
                    }

                    @Override
                    public void onError(int code, String desc) {
                        ToastUtils.showShort("加载消息失败 " + desc);
                    }
                });
        EditText etMessage = findViewById(R.id.et_message);
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            // The trim makes text made only of whitespace count as empty, so the check below
            // refuses it.
            String text = etMessage.getText().toString().trim();
            if (text.isEmpty()) {
                ToastUtils.showShort("不能发送空白消息");
                return;
            }
            // The message is appended only after IM confirms the send. The box is cleared only on
            // success, so a failed text stays in the box for another try.
            V2TIMManager.getInstance().sendC2CTextMessage(text, chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
                @Override
                public void onSuccess(V2TIMMessage message) {
                    show(message);
                    etMessage.setText("");
                }

                @Override
                public void onError(int code, String desc) {
                    ToastUtils.showShort("发送失败 " + desc);
                }
            });
        });
    }

    /** Whom the chat is with. */
    protected ChatInfo getChatInfo() {
        return (ChatInfo) getIntent().getSerializableExtra("chatInfo");
    }

    private void show(V2TIMMessage message) {
        // Own messages get the label 我 and the partner's get chatName. Each line ends in "\n", so
        // appends stack one message per line.
        tvMessages.append((message.isSelf() ? "我" : chatName) + ": " + message.getTextElem().getText() + "\n");
    }
}
