/*
 * Lists the accounts a user follows, each row showing the followed person's circular avatar,
 * nickname and a follow button whose background reflects the follow state. Taps on the avatar and
 * on the follow button are passed to two separately set listeners, along with the row's holder. It
 * shares the fans_andfocus_item layout with FandsAdapter but reads the person from getFollower()
 * instead of getUser().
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
import com.pelralia.yiyao.main.model.FocusListModel;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FocusAdapter extends BaseItemDraggableAdapter<FocusListModel.DataBean.RowsBean, BaseViewHolder> {

    private final Context ctx;

    private OnGuanZhuClickListener onGuanZhuClickListener;

    private OnCoverClickListener onCoverClickListener;

    public void setGuanZhuClickListener(OnGuanZhuClickListener onGuanZhuClickListener) {
        this.onGuanZhuClickListener = onGuanZhuClickListener;
    }

    public void setOnCoverClickListener(OnCoverClickListener onCoverClickListener) {
        this.onCoverClickListener = onCoverClickListener;
    }

    public FocusAdapter(Context ctx, List<FocusListModel.DataBean.RowsBean> data) {
        super(R.layout.fans_andfocus_item, data);
        this.ctx = ctx;
    }

    @Override
    protected void convert(@NonNull @NotNull BaseViewHolder helper, FocusListModel.DataBean.RowsBean item) {
        // The avatar value is used as a complete URL and cropped to a circle, with changpian as
        // the error image.
        Glide.with(ctx).load(item.getFollower().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).error(R.drawable.changpian).into((ImageView) helper.getView(R.id.iv_cover));
        helper.setText(R.id.nick_name,item.getFollower().getNickname());
        // An isFollow of 0 selects the red background and any other value the gray one; the
        // backgrounds are swapped explicitly so recycled rows stay correct.
        if(item.getIsFollow()==0){
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_red);
        }else{
            helper.setBackgroundRes(R.id.foucs_item, R.drawable.conner_view_gray);
        }

        // Set again on every bind, so the holder passed on matches the item currently shown in
        // this row.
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
     * Gets the tapped row's holder and view; any follow or unfollow request and the refresh
     * afterwards are up to the implementer.
     */
    public interface OnGuanZhuClickListener{
        void onGuanZhuClicked(BaseViewHolder helper, View view);
    }

    public interface OnCoverClickListener{
        void onCoverClicked(BaseViewHolder helper, View view);
    }


}
