package com.pelralia.yiyao.tim.uikit.modules.conversation;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.pelralia.yiyao.tim.uikit.modules.conversation.base.ConversationInfo;

/**
 * The list part of the conversation screen; it reports a tapped conversation to its listener.
 */
public class ConversationListLayout extends LinearLayout {
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo conversationInfo);
    }

    public ConversationListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }
}
