/*
 * Shows a list of downline users, each with nickname, a count of their own downline users, a round
 * avatar and a check icon. convert draws the icon from the item's isSelect flag and passes taps on
 * it to the OnCheckClickListener set through setCheckClickListener. The adapter never changes
 * isSelect itself. For the icon to flip, the listener has to update the item and refresh the row.
 */
package com.pelralia.yiyao.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelralia.yiyao.R;
import com.pelralia.yiyao.common.utils.HttpUtils;
import com.pelralia.yiyao.main.model.DownuserListData;

import java.util.List;

public class DownlistListAdapter extends BaseItemDraggableAdapter<DownuserListData.DataBean.RowsBean, BaseViewHolder> {

    private final Context ctx;

    private OnCheckClickListener onCheckClickListener;

    /**
     * The same list reference handed to the superclass, so changes made through either one are
     * seen by both.
     */
    private List<DownuserListData.DataBean.RowsBean> mdata;

    public void setCheckClickListener(OnCheckClickListener onCheckClickListener) {
        this.onCheckClickListener = onCheckClickListener;
    }



    public DownlistListAdapter(Context ctx, List<DownuserListData.DataBean.RowsBean> data) {
        super(R.layout.downuser_listitem, data);
        this.ctx = ctx;
        this.mdata = data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DownuserListData.DataBean.RowsBean item) {
        helper.setText(R.id.tv_live_name,item.getNickname());
        helper.setText(R.id.tv_sonnum,"下级数量:"+item.getSonUserCount());
        Glide.with(ctx)
                .load(HttpUtils.BASE_URL+item.getAvatar())
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .error(R.drawable.jiankangpinpin_log)
                .into((ImageView) helper.getView(R.id.iv_live_cover));
        // Each bind sets one of the two icons explicitly, so a recycled row never keeps the
        // previous item's check state.
        if(item.isSelect()){
            helper.setImageResource(R.id.img_live_check,R.mipmap.down_checked);
        }else{
            helper.setImageResource(R.id.img_live_check,R.mipmap.down_uncheck);
        }

        // A new listener replaces the old one on every bind, so the helper it passes on always
        // belongs to the row's current binding.
        helper.getView(R.id.img_live_check).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCheckClickListener.onCheckClicked(helper,view);
            }
        });
    }

    /**
     * Implemented by the screen that owns the selection logic; it receives the row's holder and
     * the tapped icon.
     */
    public interface OnCheckClickListener{
        void onCheckClicked(BaseViewHolder helper, View view);
    }





}
