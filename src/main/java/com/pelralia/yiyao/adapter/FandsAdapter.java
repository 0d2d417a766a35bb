/*
 * Lists a user's fans, each row showing the fan's circular avatar, nickname and a follow button
 * whose background reflects whether they are followed. Taps on the avatar and on the follow button
 * are each passed to their own listener, set through the two setters, together with the row's
 * holder. It uses the same row layout as FocusAdapter, but reads the person from getUser().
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
import com.pelralia.yiyao.main.model.FansListModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FandsAdapter extends BaseItemDraggableAdapter<FansListModel.DataBean.RowsBean, BaseViewHolder> {

    private final Context ctx;

    private OnGuanZhuClickListener onGuanZhuClickListener;

    private OnCoverClickListener onCoverClickListener;

    public void setGuanZhuClickListener(OnGuanZhuClickListener onGuanZhuClickListener) {
        this.onGuanZhuClickListener = onGuanZhuClickListener;
    }

    public void setOnCoverClickListener(OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
    }

    public FandsAdapter(Context ctx, List<FansListModel.DataBean.RowsBean> data) {
        super(R.layout.fans_andfocus_item, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, FansListModel.DataBean.RowsBean item) {
        // The avatar value is loaded as a full URL, with no base prefix, and is cropped to a
        // circle; on failure, the changpian drawable is shown.
        Glide.with(ctx).load(item.getUser().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.changpian).into((ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.nick_name,item.getUser().getNickname());
        // An isFollow of 0 gives the red background; every other value, including any unexpected
        // one, gives the gray one.
        if(item.getIsFollow()==0){
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_red);
        }else{
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_gray);
        }

        // Listeners are reassigned on each bind, so a recycled row reports clicks for the item it
        // currently shows.
        helper.getView(R.id.iv_cover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCoverClickListener.onCoverClicked(helper,view);
            }
        });

        helper.getView(R.id.foucs_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onGuanZhuClickListener.onGuanZhuClicked(helper,view);
            }
        });
    }

    /**
     * Receives taps on the follow button; toggling the follow state and redrawing the row are left
     * to the implementer.
     */
    public interface OnGuanZhuClickListener{
        void onGuanZhuClicked(BaseViewHolder helper, View view);
    }

    public interface OnCoverClickListener{
        void onCoverClicked(BaseViewHolder helper, View view);
    }


}
