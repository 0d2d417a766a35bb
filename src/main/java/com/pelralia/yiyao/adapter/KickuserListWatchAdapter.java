/*
 * Shows the same popup list of live-room viewers as KickuserListAdapter, using the same row
 * layout, but accepts any Context instead of the anchor activity. Each row shows a nickname, and
 * taps on its kick and word buttons go to an OnPkClickListener with the row's holder.
 */
package com.pelralia.yiyao.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.main.model.LiveUserKickModel;

import java.util.List;

public class KickuserListWatchAdapter extends BaseItemDraggableAdapter<LiveUserKickModel.DataDTO.RowsDTO, BaseViewHolder> {

    private final Context ctx;

    private OnPkClickListener onPkClickListener;

    public KickuserListWatchAdapter(Context ctx, List<LiveUserKickModel.DataDTO.RowsDTO> rowsBeanList) {
        super(R.layout.kickuser_popwindow_item,rowsBeanList);
        this.ctx = ctx;
    }

    public void setPkClickListener(OnPkClickListener onPkClickListener) {
        this.onPkClickListener = onPkClickListener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, LiveUserKickModel.DataDTO.RowsDTO item) {
        // The nickname is read from the viewer's nested user object.
        helper.setText(R.id.pk_item_room_name,item.getUser().getNickname());
        // Both click listeners are set again on every bind, so the holder they pass on matches the
        // current item.
        helper.getView(R.id.btn_kick).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPkClickListener.onKickClicked(helper,view);
            }
        });

        helper.getView(R.id.btn_word).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPkClickListener.onWordClicked(helper,view);
            }
        });

    }


    /**
     * A separate copy of the same two-method callback; implementations of KickuserListAdapter's
     * interface do not fit here.
     */
    public interface OnPkClickListener{
        void onKickClicked(BaseViewHolder helper,View view);
        void onWordClicked(BaseViewHolder helper,View view);
    }


}
