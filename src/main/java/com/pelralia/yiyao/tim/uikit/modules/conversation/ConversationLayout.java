/*
 * Builds its children in code. The constructor only sets a vertical order, and initDefault adds
 * the title and then the list below it.
 */
package com.pelralia.yiyao.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The conversation screen: a title bar over the conversation list, built by initDefault().
 */
public class ConversationLayout extends LinearLayout {
    public TextView mTitleBarLayout;
    private ConversationListLayout mConversationList;

    public ConversationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void initDefault() {
        mTitleBarLayout = new TextView(getContext());
        mTitleBarLayout.setText("会话");
        addView(mTitleBarLayout);
        mConversationList = new ConversationListLayout(getContext());
        addView(mConversationList);
    }

    /**
     * Returns null until initDefault has run, so listeners must be set after that call.
     */
    public ConversationListLayout getConversationList() {
        return mConversationList;
    }
}
