/*
 * Feeds a list widget from the caller's conversation list, kept by reference, so later changes to
 * that list appear only after the caller notifies the adapter. Each row is a plain TextView with
 * 32-pixel padding showing the conversation's show name. A tap passes the row's position to the
 * listener set through setOnItemClickListener.
 */
package com.pelralia.websocketim.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.imsdk.v2.V2TIMConversation;

import java.util.List;

/**
 * The conversation list: one row a conversation, showing its name; a tap reports the position.
 */
public class ConversationListAdapterNew extends BaseAdapter {
    private final Context context;
    private final List<V2TIMConversation> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public ConversationListAdapterNew(Context context, List<V2TIMConversation> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. Padding, text and click handler are all set again
        // below, so nothing from the row's previous position is left behind.
        TextView row = convertView != null ? (TextView) convertView : new TextView(context);
        row.setPadding(32, 32, 32, 32);
        row.setText(list.get(position).getShowName());
        // The handler is bound again on every call, so a recycled row reports its current position
        // rather than the one it was first created for.
        row.setOnClickListener(v -> onItemClickListener.onItemClick(position));
        return row;
    }
}
